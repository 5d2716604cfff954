/*
 * A small sprite with its own static body that circles a parent Apple. Each update places it
 * around the parent at the parent's current angle and tilts it 63 degrees behind that angle.
 * Apple.update therefore has to turn itself before calling this. Every 5 seconds it picks a new
 * atlas column at random, and draw uses type to choose the atlas row.
 */
package info.galnevio.wackyhedgehog;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Companion extends GameObject {
	byte			type;
	private Apple	parent;
	private float	halfSize;
	/** Each companion keeps its own frame and timer. */
	private int		frameX;
	private float	elapsed;

	public Companion(World world, BodyEditorLoader loader, Vector2 position, float radius, float speed, int frame, byte type,
		Apple parent) {
		this.world = world;
		this.position = position;
		halfSize = radius / 2.0f;
		this.angle = 0.0f;
		this.speed = speed;
		this.frame = frame;
		this.parent = parent;
		this.type = type;

		// the object is not dynamic, no need to set any force
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyDef.BodyType.StaticBody;
		groundBodyDef.position.set(this.position);

		FixtureDef fd = new FixtureDef();
		fd.density = 1f;
		fd.friction = 0.75f;
		fd.restitution = 0.4f;

		body = this.world.createBody(groundBodyDef);
		body.resetMassData();
		loader.attachFixture(body, "warm", fd, 1.0f);
		this.origin = loader.getOrigin("warm", 1.0f).cpy();
		body.setUserData(this);
		// Atlas x of the first frame column; the columns are 100 pixels apart.
		this.frameX = 1010;
		this.elapsed = 0.0f;

	}

	public final void update(float delta) {

		this.elapsed += delta;
		if (this.elapsed >= 5.0f) {
			// Picks a 100-pixel column. Random 0.5 gives ceil(1.667) - 1 = 1, so 1110; random 0.95
			// gives ceil(3.167) - 1 = 3, so 1310.
			this.frameX = (int)(Math.ceil(Math.random() * 10.0 / 3.0) - 1) * 100 + 1010;
			if (this.frameX >= 1410) {
				this.frameX = 1010;
			}
			this.elapsed = 0.0f;
		}
		// A parent angle of 100 gives 100 - 90 + 27 = 37 degrees.
		this.angle = parent.angle - 90.0f + 27.0f;
		if (this.angle > 360.0f) {
			this.angle = this.angle % 360.0f;
		}

		// The distance from the parent is the parent's radius2 plus this origin's offset, less
		// 0.3, taken along the parent's angle and then shifted by halfSize.
		this.position.x = MathUtils.cosDeg(parent.angle) * (parent.radius2 + this.origin.x - 0.3f) + parent.position.x + halfSize;
		this.position.y = MathUtils.sinDeg(parent.angle) * (parent.radius2 + this.origin.y - 0.3f) + parent.position.y + halfSize;

		body.setTransform(this.position, angle * MathUtils.degreesToRadians);
		this.drawPosition = position.sub(origin);
	}

	public final void draw(GameScreen screen) {
		// Type 2 reads the row at y 365; every other type reads the row at y 265.
		if (type == 2) {
			screen.atlas.setRegion(this.frameX, 365, 100, 100);
		} else {
			screen.atlas.setRegion(this.frameX, 265, 100, 100);
		}

		// draw the character
		screen.atlas.setSize(1.3f, 1.3f);
		screen.atlas.setOrigin(origin.x, origin.y);
		screen.atlas.setPosition(drawPosition.x, drawPosition.y);

		screen.atlas.setRotation(this.angle);
		screen.atlas.draw(screen.batch);
	}

}
