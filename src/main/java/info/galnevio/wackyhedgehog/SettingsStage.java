/*
 * The stage for the settings page. StretchViewport maps coordinates the size of the screen onto
 * the window, and keyUp turns back or escape into settings.backPressed. It returns false, so the
 * key event stays unhandled.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

final class SettingsStage extends Stage {
	private SettingsScreen settings;

	SettingsStage(SettingsScreen settings, float w, float h, boolean stretch, SpriteBatch batch) {
		super(new StretchViewport(w, h), batch);
		this.settings = settings;
	}

	@Override
	public final boolean keyUp(int keyCode) {
		switch (keyCode) {
		case Keys.BACK:
		case Keys.ESCAPE:
			settings.backPressed = true;
			break;
		}
		return false;
	}
}
