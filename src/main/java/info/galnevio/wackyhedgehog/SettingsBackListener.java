package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;

/**
 * Raises the screen's backPressed flag. GameMain sees it on the next frame and returns to the main
 * menu.
 */
final class SettingsBackListener implements ClickListener {
    private SettingsScreen settings;

    SettingsBackListener(SettingsScreen settings) {
        this.settings = settings;
    }

    @Override
    public final void click(Actor actor, float x, float y) {
        settings.backPressed = true;
    }
}
