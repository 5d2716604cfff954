/*
 * A rotating static physics disc that may carry a Companion. The constructor builds a static Box2D
 * body from the loader's "apple" outline scaled to radius, and when childType is non-zero it also
 * builds the Companion that circles it. Each update turns the body by speed times delta and then
 * updates the child, which reads this apple's new angle. draw paints the apple from the shared
 * atlas and then the child.
 */
package info.galnevio.wackyhedgehog;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Apple extends GameObject {
	/**
	 * Holds half of the radius passed in. Drawing uses radius2 * 2, which is the full radius, and
	 * Companion reads this value to set its orbit distance.
	 */
	float	radius2;
	private byte	childType;
	private Companion	child	= null;

	public Apple(World world, BodyEditorLoader loader, Vector2 position, float radius, float speed, int frame, int frameId,
		byte childType) {
		this.world = world;
		this.position = position;
		radius2 = radius / 2.0f;
		this.angle = 0.0f;
		this.speed = speed;
		this.frame = frame;
		this.gridRow = frameId;
		this.gridCol = frameId;
		this.childType = childType;

		// the object is not dynamic, no need to set any force
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.type = BodyDef.BodyType.StaticBody;
		groundBodyDef.position.set(this.position);

		FixtureDef fd = new FixtureDef();
		fd.density = 1f;
		fd.friction = 0.75f;
		fd.restitution = 0.4f;

		// The Companion is built before this body exists; it keeps only a reference to this apple.
		if (this.childType != 0) {
			child = new Companion(world, loader, position, radius, speed, frame, childType, this);
		}
		body = this.world.createBody(groundBodyDef);
		body.resetMassData();
		loader.attachFixture(body, "apple", fd, radius);
		this.origin = loader.getOrigin("apple", radius).cpy();
		body.setUserData(this);
	}

	public final void update(float delta, float height, float windowHeight) {
		position = body.getPosition();
		// A positive frame turns forward. Otherwise 360 - speed*delta is added, which after
		// wrapping acts as a backward turn: speed 90 and delta 0.02 add 358.2, so 0 becomes 358.2,
		// the same as -1.8 degrees.
		if (this.frame > 0) {
			this.angle += (this.speed * delta);
		} else {
			this.angle += (360.0f - this.speed * delta);
		}
		if (this.angle > 360.0f) {
			this.angle = this.angle % 360.0f;
		}

		// Box2D takes radians, so the angle is kept in degrees and converted only here. The body
		// is moved before Vector2.sub shifts position in place, so the body gets the unshifted
		// point.
		body.setTransform(position, this.angle * MathUtils.degreesToRadians);
		this.drawPosition = position.sub(origin);
		if (childType != 0) {
			child.update(delta);
		}
	}

	public final void draw(GameScreen screen) {
		if ((this.position.y + radius2 >= (screen.camera.position.y - screen.camera.viewportHeight / 2))
				|| (this.position.y + radius2 <= (screen.camera.position.y + screen.camera.viewportHeight / 2))) {
			// draw the object
			screen.atlas.setRegion(screen.cropX[this.gridRow], screen.cropY[this.gridCol], screen.cropWidth[this.gridRow],
					screen.cropWidth[this.gridCol]);
			screen.atlas.setSize(radius2 * 2, radius2 * 2);
			screen.atlas.setOrigin(origin.x, origin.y);
			screen.atlas.setPosition(this.drawPosition.x, this.drawPosition.y);

			screen.atlas.setRotation(this.angle);
			screen.atlas.draw(screen.batch);
			if (childType != 0) {
				child.draw(screen);
			}
		}

	}

}
