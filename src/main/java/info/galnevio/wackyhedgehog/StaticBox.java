/*
 * A static rectangular Box2D body that can be moved or removed, plus a static helper that draws
 * the platform image across the view. The constructor builds a box fixture from the width and
 * height and tags the body with this object as user data.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class StaticBox extends GameObject {

	String	label;

	// Rectangle constructor
	public StaticBox(World world, byte previousFrame, float width, float height, Vector2 position, String label) {
		// we need to create the BodyDef, FixtureDef and BodyShape

		this.world = world;
		this.position = position;
		// radius holds the height and scaleFactor holds the width; the box below is built from
		// these two fields.
		radius = height;
		scaleFactor = width;
		origin = new Vector2(0.0f, 0.0f);
		this.label = new String(label.getBytes());

		// the object is not dynamic, no need to set any force
		BodyDef groundBodyDef = new BodyDef();
		groundBodyDef.position.set(this.position);
		groundBodyDef.type = BodyDef.BodyType.StaticBody;

		FixtureDef fd = new FixtureDef();
		fd.density = 1f;
		fd.friction = 0.75f;
		fd.restitution = 0.4f;

		PolygonShape pshape = new PolygonShape();

		CircleShape cshape = new CircleShape();

		// box of width by height
		pshape.setAsBox(scaleFactor / 2.0f, radius / 2.0f);
		fd.shape = pshape;

		body = this.world.createBody(groundBodyDef);
		body.createFixture(fd);

		// The fixture keeps its own copy of the shape, so the shape can be freed once
		// createFixture has returned.
		pshape.dispose();
		cshape.dispose();

		body.setUserData(this);
		body.resetMassData();
	}

	public final void destroy() {
		world.destroyBody(body);
	}

	/**
	 * Writes into the stored position vector, then moves the body there with its rotation reset to
	 * 0.
	 */
	public final void moveTo(float x, float y) {
		position.x = x;
		position.y = y;
		body.setTransform(position, 0);
	}

	public static void drawPlatform(GameScreen screen) {
		screen.atlas.setRegion(513, 0, 491, 863);
		screen.atlas.setSize(Config.tilesHorizontal, Config.tilesVertical);

		screen.atlas.setOrigin(Config.tilesHorizontal / 2.0f, Config.tilesVertical / 2.0f);
		// x stays at 0 while y follows the camera, 12.5 units below its centre.
		screen.atlas.setPosition(0.0f, screen.camera.position.y - 25.0f / 2.0f);

		screen.atlas.setRotation(0.0f);
		screen.atlas.draw(screen.batch);
	}
}
