/*
 * Turns a click on the actor it is attached to into setting the given credits screen's backPressed
 * flag.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BackClickListener extends ClickListener {
	
	private CreditsScreen screen;	

	BackClickListener(CreditsScreen screen) {		
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		this.screen.backPressed = true;
	}

}
