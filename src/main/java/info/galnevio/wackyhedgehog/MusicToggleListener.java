package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Raises musicPressed. GameMain treats that flag as a request to open CreditsScreen.
 */
final class MusicToggleListener extends ClickListener {
    private SettingsScreen settings;

    MusicToggleListener(SettingsScreen settings) {
        this.settings = settings;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        settings.musicPressed = true;
    }
}
