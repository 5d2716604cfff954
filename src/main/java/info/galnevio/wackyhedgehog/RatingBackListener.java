/*
 * Turns a click on the rating screen's back button into setting that screen's backPressed flag to
 * true, which it never clears.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RatingBackListener extends ClickListener {
	private RatingScreen screen;

	RatingBackListener (RatingScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		screen.backPressed = true;
	}
}
