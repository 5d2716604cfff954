package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Handles level taps and pages the menu by dragging its camera.
 */
final class LevelTouchStage extends Stage {

	private MenuScreen menu;
	
	LevelTouchStage (MenuScreen menu, float width, float height, boolean stretch) {
		super(new StretchViewport(width, height));
		this.menu = menu;
	}

	@Override public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector2 pos = new Vector2(0f, 0f);
		menu.levelStage.screenToStageCoordinates(pos.set(screenX, screenY));
		menu.lastTouchX = screenX;
		// A new touch snaps the camera back to the current page before hit-testing.
		menu.camera.position.x = menu.cameraHomeX;
		
		byte i;
		for (i = 0; i < 23; i++) {
			if (menu.levelStage.hit(pos.x, pos.y, true) == menu.levelButtons[i] ||
				menu.levelStage.hit(pos.x, pos.y, true) == menu.numberLabels[i]) {
				menu.levelButtons[i].setChecked(true);
				// A locked button still shows checked but does not change selectedLevel.
				if (menu.stars[i] != 0) { // locked levels can't be chosen
					menu.selectedLevel = (byte) (i + 1);
				}
				break;
			}
		}
		return false;
	}

	@Override public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (screenX - menu.lastTouchX != 0) { // not the same as the previous one
			
				// Between the first and last page centres the camera follows the drag 1:1,
				// opposite to the finger. Beyond them it creeps 0.75 units per event.
				if ((menu.camera.position.x < Config.screenWidth / 2) ||
						(menu.camera.position.x > Config.screenWidth * (menu.levelCount - 1) +
								Config.screenWidth / 2)) { // past the first or last page
					// move only slightly beyond the edges
					menu.camera.position.x -= 0.75f * (screenX - menu.lastTouchX) /
							Math.abs(screenX - menu.lastTouchX); // 0.75 or -0.75
				}else{
					menu.camera.position.x -= screenX - menu.lastTouchX;
				}
		}
		menu.lastTouchX = screenX;
		return false;
	}

	@Override public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Acts only once no finger is down.
		if (!Gdx.input.isTouched()) {
			Vector2 pos = new Vector2(0f, 0f);
			menu.levelStage.screenToStageCoordinates(pos.set(screenX, screenY));
			menu.lastTouchX = screenX;
			
			// when camera almost passes a wall, move to next page
			if (Math.abs(menu.cameraHomeX - menu.camera.position.x) < Config.screenWidth / 2) {
				menu.camera.position.x = menu.cameraHomeX; // back to current page
			} else { // next or previous page
				if (menu.cameraHomeX - menu.camera.position.x > 0) {
					menu.camera.position.x = menu.cameraHomeX - Config.screenWidth;
				} else {
					menu.camera.position.x = menu.cameraHomeX + Config.screenWidth;
				}
			}
			
			menu.cameraHomeX = menu.camera.position.x; // page has changed
			
			// Chosen only if the release lands on the selected, unlocked level's button or number
			// label, and that button is still checked.
			if (menu.levelStage.hit(pos.x, pos.y, true) == menu.levelButtons[menu.selectedLevel - 1] ||
				menu.levelStage.hit(pos.x, pos.y, true) == menu.numberLabels[menu.selectedLevel - 1]) {
				if (menu.levelButtons[menu.selectedLevel - 1].isChecked() &&
						menu.stars[menu.selectedLevel - 1] != 0) { // selected the same as the button that was just pressed
					menu.levelChosen = true;
				}
			}
			
			byte i;
			for (i = 0; i < 23; i++) {
				menu.levelButtons[i].setChecked(false);
			}
		}
		return false;
	}

}
