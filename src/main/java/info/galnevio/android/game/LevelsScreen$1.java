package info.galnevio.android.game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;

class LevelsScreen$1 extends Stage {
	final LevelsScreen screen;

	LevelsScreen$1(final LevelsScreen screen) {
		super();
		this.screen = screen;
	}

	/**
	 * BACK or ESCAPE sets the flag GameMain polls. Returns false, leaving the event unhandled.
	 */
	public boolean keyUp(int keycode) {

		switch (keycode) {
		case Keys.BACK:
		case Keys.ESCAPE:
			screen.back=true;
			break;
		default:
			break;
		}

		return false;
	}
}
