/*
 * On click, opens the platform's text prompt filled with the current player name; the answer goes
 * to NameInputListener.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class NameInputClickListener extends ClickListener {

	NameInputClickListener(SettingsScreen settings) {
		
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		Gdx.input.getTextInput(new NameInputListener(this), "Enter your name",
                Settings.playerName, "");
	}

}
