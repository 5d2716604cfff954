package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Fields shared by game entities. Subclasses set them directly.
 */
public abstract class GameObject {
	
		World world;
		Body body;
		int gridRow;
	    int gridCol;
	    float radius;
	    float scaleFactor;
		Vector2 origin;// Origin point for sprite rotation
		Vector2 drawPosition;
		Vector2 position;
		float angle;
		float speed;
		int frame;
		/**
		 * Each subclass gives its own meaning. Pickup uses 0 to 3.
		 */
		byte phase;

		/** Draws the object with the screen's batch; each subclass that shows itself overrides it. */
		public void draw(GameScreen screen) {
		}

		public void destroyBody() {
			world.destroyBody(body);
		}
	

}
