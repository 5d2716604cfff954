/*
 * Stores the effects slider value, from 0 to 100, as a byte in Settings.effectsVolume; nothing
 * already playing is adjusted here.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class SoundVolumeListener extends ChangeListener {

	SoundVolumeListener(SettingsScreen settings) {
		
	}

	@Override
	public final void changed(ChangeEvent event, Actor actor) {
		float value = ((Slider) actor).getValue();
		Settings.effectsVolume = (byte)value;
	}

}
