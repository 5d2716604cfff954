package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;

/**
 * Raises musicPressed. GameMain treats that flag as a request to open CreditsScreen.
 */
final class MusicToggleListener implements ClickListener {
    private SettingsScreen settings;

    MusicToggleListener(SettingsScreen settings) {
        this.settings = settings;
    }

    @Override
    public final void click(Actor actor, float x, float y) {
        settings.musicPressed = true;
    }
}
