package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;

/**
 * A click only sets the menu's backPressed flag.
 */
final class BackButtonListener implements ClickListener {

	private MenuScreen menu;
	
	BackButtonListener (MenuScreen menu) {
		this.menu = menu;
	}
	
	@Override
	public void click(Actor button, float x, float y) {
		menu.backPressed = true;
	}

}
