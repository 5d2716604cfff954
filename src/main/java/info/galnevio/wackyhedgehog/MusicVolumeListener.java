/*
 * Applies the music slider at once. The 0 to 100 value is stored as a byte in Settings.musicVolume
 * and set on the music as a fraction, so 42 gives 0.42.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class MusicVolumeListener extends ChangeListener {

    MusicVolumeListener(SettingsScreen settings) {

    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        float value = ((Slider) actor).getValue();
        Settings.musicVolume = (byte) value;
        Settings.music.setVolume((float) Settings.musicVolume / 100.0f);
    }

}
