/*
 * Stand-in for the body editor's loader library, which can't be had here. Written from its callers
 * in this game: it reads the editor's JSON ("rigidBodies", each with "name", "origin" {x,y},
 * "polygons" as lists of {x,y} and "circles" as {cx,cy,r}), all in units of the body's width and
 * measured from the picture's bottom-left corner. The fixtures are placed around the origin, so a
 * body's position is the origin point of its picture.
 */
package aurelienribon.bodyeditor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class BodyEditorLoader {
	private final JsonValue rigidBodies;

	public BodyEditorLoader (FileHandle file) {
		rigidBodies = new JsonReader().parse(file).get("rigidBodies");
	}

	/** Adds one fixture per polygon and circle of the named body, scaled by scale. */
	public void attachFixture (Body body, String name, FixtureDef fd, float scale) {
		JsonValue model = find(name);
		Vector2 origin = getOrigin(name, scale);
		for (JsonValue polygon : model.get("polygons")) {
			float[] vertices = new float[polygon.size * 2];
			int i = 0;
			for (JsonValue point : polygon) {
				vertices[i++] = point.getFloat("x") * scale - origin.x;
				vertices[i++] = point.getFloat("y") * scale - origin.y;
			}
			PolygonShape shape = new PolygonShape();
			shape.set(vertices);
			fd.shape = shape;
			body.createFixture(fd);
			shape.dispose();
		}
		for (JsonValue circle : model.get("circles")) {
			CircleShape shape = new CircleShape();
			shape.setPosition(new Vector2(circle.getFloat("cx") * scale - origin.x, circle.getFloat("cy") * scale - origin.y));
			shape.setRadius(circle.getFloat("r") * scale);
			fd.shape = shape;
			body.createFixture(fd);
			shape.dispose();
		}
	}

	/** The named body's origin, scaled by scale; a new vector on each call. */
	public Vector2 getOrigin (String name, float scale) {
		JsonValue origin = find(name).get("origin");
		return new Vector2(origin.getFloat("x") * scale, origin.getFloat("y") * scale);
	}

	private JsonValue find (String name) {
		for (JsonValue model : rigidBodies)
			if (name.equals(model.getString("name"))) return model;
		throw new GdxRuntimeException("No rigid body named " + name);
	}
}
