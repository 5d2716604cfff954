package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;

final class SoundVolumeListener implements Slider.ValueChangedListener {

	SoundVolumeListener(SettingsScreen settings) {
		
	}

	@Override
	public final void changed(Slider slider, float value) {
		// Only the percentage is stored; no sound is adjusted here.
		Settings.effectsVolume = (byte)value;
	}

}
