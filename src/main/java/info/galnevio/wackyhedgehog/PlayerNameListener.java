/*
 * Stores text-input dialog results in Settings.playerName, falling back to "Player" when the
 * dialog is canceled.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Input;

final class PlayerNameListener implements Input.TextInputListener {

	PlayerNameListener(GameMain gameMain) {		
	}

	@Override
	public final void canceled() {
		Settings.playerName = "Player";
	}

	@Override
	public final void input(String text) {
		Settings.playerName = text;
	}

}
