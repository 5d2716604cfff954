/*
 * A collectible that either circles an anchor apple or stays where its sensor body is, then fades
 * out upward once collected. Update runs a phase machine: 0 is active, 1 removes the body and
 * starts the fade, 2 fades and rises, 3 drops the anchor. Draw picks the active or fading graphic
 * from the shared atlas sprite by phase and kind.
 */
package info.galnevio.wackyhedgehog;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Pickup extends GameObject {

	private float fade;
	private Apple anchor; // For rotation
	private float angleOffset;
	private byte kind;
	byte points;

	public Pickup(byte kind, World world, BodyEditorLoader loader, Vector2 position, Apple anchor, float angleOffset) {		
		super();
		this.world = world;
		// Copying keeps later position updates from changing the caller's vector.
		this.position = position.cpy();
		this.phase = 0;
		this.anchor = anchor;
		this.angle = 0;
		this.angleOffset = angleOffset;
		
		this.kind = kind;
		// Points grow with kind: kind 0 gives 5, kind 2 gives 15.
		this.points = (byte)((kind + 1) * 5);
		
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(this.position);
		FixtureDef fixtureDef = new FixtureDef();
		
		fixtureDef.density = 1;
		fixtureDef.friction = 0.75f;
		fixtureDef.restitution = 0.4f;
		// A sensor fixture reports contacts without pushing other bodies.
		fixtureDef.isSensor = true;
		
		body = world.createBody(bodyDef);
		body.resetMassData();
		loader.attachFixture(body, "warm", fixtureDef, 1);
		origin = loader.getOrigin("warm", 1).cpy();
		
		// Storing the pickup as user data lets code holding the body get back to it.
		body.setUserData(this);
	}
	
	
	
	public final void update() {
		switch (phase) {
		case 0:		
			if (anchor != null) {
				// With anchor angle 120 and offset 350 the angle is 380, which the next line wraps
				// to 20.
				angle = (anchor.angle - 90) + angleOffset;
				if (angle > 360) angle = angle % 360;
				position.x  = MathUtils.cosDeg(angle) * (anchor.radius2 + origin.x + 0.5f) + anchor.position.x + anchor.radius2;
				position.y  = MathUtils.sinDeg(angle) * (anchor.radius2 + origin.y + 0.5f) + anchor.position.y + anchor.radius2;
			} else {
				position = body.getPosition();
			}
			body.setTransform(position, angle * MathUtils.degreesToRadians);
			// Vector2.sub changes position in place, so drawPosition and position become the same
			// vector, already shifted by the origin.
			drawPosition = position.sub(origin);
			break;
			
		case 1:
			// The body is destroyed here, while the pickup stays drawable for the fade.
			world.destroyBody(body);
			phase = 2;
			fade = 1;
			break;
			
		case 2:
			// Each update lowers fade by 0.01 and lifts the graphic 0.05 units, so starting from 1
			// the fade lasts about 99 updates.
			if (fade - 0.01f > 0) {
				drawPosition.y += 0.05f;
				fade -= 0.01f;
			} else {
				phase = 3;
			}
			break;
		
		case 3:
			anchor = null;
			break;
		}
		
	}
	
	public final void draw(final GameScreen game) {
		// Pickups more than one unit outside the camera's vertical view are skipped.
		if (position.y + 1 >= game.camera.position.y - (game.camera.viewportHeight / 2) && 
				position.y - 1 <= game.camera.position.y + (game.camera.viewportHeight / 2)) {
			if (phase == 0) {
				// Draw active pickup
				game.atlas.setRegion(1010 + (kind * 30), 490, 30, 30);
				game.atlas.setSize(1, 1);
				game.atlas.setOrigin(this.origin.x, this.origin.y);
				game.atlas.setPosition(drawPosition.x, drawPosition.y);
				game.atlas.setRotation(angle);
				game.atlas.draw(game.batch);
			} else {
				// Draw fading pickup
				game.atlas.setRegion(1010, 520 + (kind * 30), 60, 30);
				game.atlas.setSize(2, 1);
				game.atlas.setOrigin(this.origin.x, this.origin.y);
				game.atlas.setPosition(drawPosition.x, drawPosition.y);
				game.atlas.setRotation(0);
				game.atlas.draw(game.batch, fade);
			}
		}
	}

}
