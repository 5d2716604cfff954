package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;

/**
 * The on-screen back button raises the same flag as the back and escape keys.
 */
final class BackClickListener implements ClickListener {
	
	private CreditsScreen screen;	

	BackClickListener(CreditsScreen screen) {		
		this.screen = screen;
	}

	@Override
	public final void click(Actor actor, float x, float y) {
		this.screen.backPressed = true;
	}

}
