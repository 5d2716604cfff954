package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;

final class BackClickListener2 implements ClickListener {
	private RatingScreen screen;

	BackClickListener2 (RatingScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void click (Actor listener, float x, float y) {
		// Only raises the flag; this listener changes no screen itself.
		screen.backPressed = true;
	}
}
