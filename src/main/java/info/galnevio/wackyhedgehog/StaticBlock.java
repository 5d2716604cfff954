/*
 * Immovable Box2D body whose outline comes from a named BodyEditorLoader shape scaled to width. It
 * is drawn as a fixed 480 by 200 atlas region stretched to width by 4 units. syncFromBody must run
 * before draw, since draw uses the drawPosition it sets.
 */
package info.galnevio.wackyhedgehog;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class StaticBlock extends GameObject{

	public StaticBlock (World world, BodyEditorLoader loader, String name, float width, float height, Vector2 position) {
		this.world = world;
		// radius is 4 here and serves as the sprite height in draw.
		this.radius = 4;
		this.scaleFactor = width;
		this.position = position;
		
		BodyDef bd = new BodyDef();
		bd.type = BodyType.StaticBody;
		bd.position.set(this.position);

		FixtureDef fd = new FixtureDef();
		fd.density = 1f;
		fd.friction = 0.75f;
		fd.restitution = 0.4f;
		
		this.body = world.createBody(bd);
		loader.attachFixture(this.body, name, fd, this.scaleFactor);

		// Save the origin computed by the loader.
		origin = loader.getOrigin(name, this.scaleFactor).cpy();
		
		this.body.setUserData(this);
		this.body.resetMassData();
		
	}
	
	/**
	 * Reads the body's position, writes it back with the stored angle, and sets drawPosition to
	 * the position minus origin; Vector2.sub changes position in place, so both fields refer to
	 * the same vector.
	 */
	public void syncFromBody () {
		position = body.getPosition();
		body.setTransform(position, angle);
		drawPosition = (position.sub(origin));
	}

	@Override
	public void draw(GameScreen s) {
		s.atlas.setRegion(0, 215, 480, 200);
		s.atlas.setSize(scaleFactor, radius);
		s.atlas.setOrigin(origin.x, origin.y);
		s.atlas.setPosition(drawPosition.x, drawPosition.y);
		s.atlas.setRotation(0f);
		s.atlas.draw(s.batch);

	}
	
	@Override
	public void destroyBody(){
		// Removes the body from the world; syncFromBody reads the body, so it must not run
		// afterwards.
		world.destroyBody(body);
	}
	
}
