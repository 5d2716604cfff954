/*
 * Stage for the rating screen that stretches its content to the given width and height and sets
 * the screen's backPressed flag when Back or Escape is released, still returning false.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

final class RatingStage extends Stage {
	private RatingScreen screen;

	RatingStage (RatingScreen screen, float width, float height,
			boolean stretch, SpriteBatch batch) {
		super(new StretchViewport(width, height), batch);
		this.screen = screen;
	}

	@Override
	public final boolean keyUp (int keycode) {
		switch (keycode) {
		case Input.Keys.BACK:
		case Input.Keys.ESCAPE:
			screen.backPressed = true;
			break;
		}
		return false;
	}
}
