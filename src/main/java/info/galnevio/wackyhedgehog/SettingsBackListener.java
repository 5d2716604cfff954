/*
 * When clicked, raises backPressed on the settings screen. GameMain polls that flag and, when it
 * is true, switches to a new main menu.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SettingsBackListener extends ClickListener {
    private SettingsScreen settings;

    SettingsBackListener(SettingsScreen settings) {
        this.settings = settings;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        settings.backPressed = true;
    }
}
