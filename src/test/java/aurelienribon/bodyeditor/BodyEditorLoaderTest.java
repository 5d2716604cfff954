/*
 * Builds a one-model JSON file and checks that attachFixture and getOrigin multiply every point by
 * the given scale, then shift it so the scaled origin becomes the body's (0, 0).
 */
package aurelienribon.bodyeditor;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class BodyEditorLoaderTest {

	@Test
	public void fixturesAndOriginAreScaledAroundTheOrigin () throws Exception {
		File json = File.createTempFile("models", ".json");
		// The origin is (0.5, 0.25), and the model has one triangle and one circle. At scale 4 the
		// origin becomes (2, 1).
		Files.writeString(json.toPath(), "{\"rigidBodies\":[{\"name\":\"thing\",\"origin\":{\"x\":0.5,\"y\":0.25},"
			+ "\"polygons\":[[{\"x\":0,\"y\":0},{\"x\":1,\"y\":0},{\"x\":1,\"y\":0.5}]],"
			+ "\"circles\":[{\"cx\":0.5,\"cy\":0.75,\"r\":0.25}]}]}");
		BodyEditorLoader loader = new BodyEditorLoader(new FileHandle(json));
		World world = new World(new Vector2(0, -10), true);
		Body body = world.createBody(new BodyDef());
		loader.attachFixture(body, "thing", new FixtureDef(), 4);

		assertEquals(new Vector2(2, 1), loader.getOrigin("thing", 4));
		assertEquals(2, body.getFixtureList().size);
		PolygonShape polygon = (PolygonShape) body.getFixtureList().get(0).getShape();
		assertEquals(3, polygon.getVertexCount());
		java.util.Set<Vector2> vertices = new java.util.HashSet<Vector2>();
		for (int i = 0; i < 3; i++) {
			Vector2 vertex = new Vector2();
			polygon.getVertex(i, vertex);
			vertices.add(vertex);
		}
		// Each vertex is scaled by 4 and then moved by the origin, so (1, 0.5) becomes (4, 2) -
		// (2, 1) = (2, 1). The vertices are compared as a set, so the order the shape keeps them
		// in is not checked.
		assertEquals(java.util.Set.of(new Vector2(-2, -1), new Vector2(2, -1), new Vector2(2, 1)), vertices);
		CircleShape circle = (CircleShape) body.getFixtureList().get(1).getShape();
		assertEquals(1f, circle.getRadius(), 1e-6f);
		// The centre (0.5, 0.75) times 4 is (2, 3), and minus the origin (2, 1) gives (0, 2). The
		// radius 0.25 times 4 is 1.
		assertEquals(new Vector2(0, 2), circle.getPosition());
		world.dispose();
	}
}
