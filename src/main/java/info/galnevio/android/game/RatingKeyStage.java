/*
 * Scene2d stage that sets the rating screen's backPressed flag when the Back or Escape key is
 * released.
 */
package info.galnevio.android.game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;

import info.galnevio.wackyhedgehog.RatingScreen;

class RatingKeyStage extends Stage {
	final RatingScreen screen;

	RatingKeyStage(final RatingScreen screen) {
		super();
		this.screen = screen;
	}

	public boolean keyUp(int keycode) {

		switch (keycode) {
		case Keys.BACK:
		case Keys.ESCAPE:
			screen.backPressed=true;
			break;
		default:
			break;
		}

		// Returning false reports the key as unhandled, for every key.
		return false;
	}
}
