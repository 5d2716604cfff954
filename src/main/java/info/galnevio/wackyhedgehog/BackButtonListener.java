/*
 * Click listener for the menu's back button that sets the menu's backPressed flag, the same flag
 * the Back and Escape keys set.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BackButtonListener extends ClickListener {

	private MenuScreen menu;
	
	BackButtonListener (MenuScreen menu) {
		this.menu = menu;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		menu.backPressed = true;
	}

}
