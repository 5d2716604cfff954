package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Raises creditsRequested. GameMain treats that flag as a request to open CreditsScreen.
 */
final class CreditsClickListener extends ClickListener {
    private SettingsScreen settings;

    CreditsClickListener(SettingsScreen settings) {
        this.settings = settings;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        settings.creditsRequested = true;
    }
}
