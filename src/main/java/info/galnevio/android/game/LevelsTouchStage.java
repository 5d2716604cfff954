/*
 * Touch input for the scrolling level picker, with all state kept on LevelsScreen. touchDown
 * records the start X, resets the scroller to the last snap point and presses the hit level.
 * touchDragged moves the scroller, and touchUp snaps it to a page and sets startGame when the
 * release lands on the pressed, unlocked level.
 */
package info.galnevio.android.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

class LevelsTouchStage extends Stage {
	final LevelsScreen screen;

	LevelsTouchStage(final LevelsScreen screen) {
		super();
		this.screen = screen;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// A zero movement is skipped, which also avoids dividing by zero below.
		if (!(screenX - screen.lastTouchX == 0)) {
			// More than half a cell past the first or last page, any drag moves only 0.75 units in
			// its direction, so a 20-pixel drag moves 0.75 and the edge resists.
			if (screen.scroller.position.x < Layout.cellWidth / 2
					|| screen.scroller.position.x > Layout.cellWidth
							* (screen.pageCount - 1) + Layout.cellWidth / 2) {
				screen.scroller.position.x -= 0.75f * (screenX - screen.lastTouchX)
						/ Math.abs(screenX - screen.lastTouchX);
			} else {
				screen.scroller.position.x -= (screenX - screen.lastTouchX);
			}
		}
		screen.lastTouchX = screenX;

		return false;
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		// Acts only after the last pointer is lifted.
		if (!Gdx.input.isTouched()){
			Vector2 vec2 = new Vector2(0,0);
			vec2 = screen.stage.screenToStageCoordinates(screen.touchPoint.set(screenX, screenY));
			

			screen.lastTouchX=screenX;

			// With cellWidth 200, snapX 200 and position 50, the gap of 150 is at least 100 and
			// positive, so the scroller snaps to 0, one page over.
			if (Math.abs(screen.snapX - screen.scroller.position.x)<Layout.cellWidth/2){
				screen.scroller.position.x=screen.snapX;
			}else{
				if (screen.snapX - screen.scroller.position.x>0){
					screen.scroller.position.x=screen.snapX-Layout.cellWidth;
				}else{
					screen.scroller.position.x=screen.snapX+Layout.cellWidth;
				}
			}
			screen.snapX = screen.scroller.position.x;
			
			// A game starts only if the release hits the button or icon of the selected level,
			// that button is still checked and its flag is nonzero.
			if(((screen.stage.hit(vec2.x, vec2.y, true)==screen.levelButtons[screen.selectedLevel-1])||(screen.stage.hit(vec2.x,vec2.y, true)==screen.levelIcons[screen.selectedLevel-1]))&&(screen.levelButtons[screen.selectedLevel-1].isChecked())&&(screen.levelFlags[(screen.selectedLevel-1)]!=0)){
				screen.startGame=true;
			}
			
			// Every button is unchecked after a release, whether or not a game starts.
			for(int i=0;i<23;i++){
				screen.levelButtons[i].setChecked(false);
				
			}
		}

		return false;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector2 vec2 = new Vector2(0,0);
		vec2 = screen.stage.screenToStageCoordinates(screen.touchPoint.set(screenX, screenY));

		screen.lastTouchX=screenX;
		// A new touch drops any unsnapped offset left from before.
		screen.scroller.position.x = screen.snapX;

		for(int i=0;i<23;i++){
			if((screen.stage.hit(vec2.x, vec2.y, true)==screen.levelButtons[i])||(screen.stage.hit(vec2.x,vec2.y, true)==screen.levelIcons[i])){
				screen.levelButtons[i].setChecked(true);
				// A zero flag leaves selectedLevel unchanged, though the button still shows as
				// pressed.
				if(screen.levelFlags[i]!=0){
					screen.selectedLevel=(byte) (i+1);
				}
				break;
			}
		}

		return false;
	}
}
