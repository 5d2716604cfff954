/*
 * Stores the entered name and resets difficulty to 1. Cancelling leaves both unchanged.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Input;

final class NameInputListener implements Input.TextInputListener {

	NameInputListener(NameInputClickListener listener) {
		
	}

	@Override
	public final void canceled() {
		
	}

	@Override
	public final void input(String text) {
		Settings.playerName = text;
		Settings.difficulty = 1;
	}

}
