/*
 * Stage that sets the menu's backPressed flag when the Back or Escape key is released. It
 * otherwise acts as a plain stage over a stretched viewport.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

final class BackKeyStage extends Stage {

	private MenuScreen menu;
	
	BackKeyStage (MenuScreen menu, float width, float height, boolean stretch) {
		// StretchViewport scales the given world size to fill the screen whatever its aspect
		// ratio.
		super(new StretchViewport(width, height));
		this.menu = menu;
	}

	@Override public boolean keyUp(int keycode) {
		switch(keycode) {
			case Keys.BACK:
			case Keys.ESCAPE : {
				menu.backPressed = true;
				break;}
		}
		// Returns false, so the key release is always reported as unhandled.
		return false;
	}

}
