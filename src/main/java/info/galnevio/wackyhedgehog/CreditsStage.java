/*
 * A scene2d stage for the credits screen that stretches its viewport to the given size and turns a
 * released Back or Escape key into the screen's backPressed flag.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

final class CreditsStage extends Stage {
		
	private CreditsScreen screen;

	CreditsStage(CreditsScreen screen, float width, float height, boolean keepAspectRatio, SpriteBatch batch) {
        super(new StretchViewport(width, height), batch);
        this.screen = screen;
	}

	@Override
	public final boolean keyUp(int keycode) {
		switch(keycode){
		case Keys.BACK:
		case Keys.ESCAPE:
			screen.backPressed = true;
			break;
		}
		// Returning false leaves the key release unmarked as handled.
		return false;
	}

}
