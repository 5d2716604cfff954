/*
 * Builds the level selection menu: 23 level buttons arranged as 3-by-3 pages placed one screen
 * width apart, plus a back button and background sprites. Each button's image and lock state come
 * from the current player's entries in rating.xml. The screen is itself the input processor and
 * passes touches to levelStage and then to backStage. LevelTouchStage pans the shared camera
 * between pages and sets selectedLevel and levelChosen, while the back button, BackKeyStage and
 * keyUp all set backPressed. Drawing happens in show; render does nothing.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.io.IOException;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class MenuScreen extends BaseScreen {
	private SpriteBatch batch;

	OrthographicCamera camera;
	float cameraHomeX; // the initial x position of the current menu
	
	@SuppressWarnings("deprecation") private GL20 gl;
	
	private Skin skin;
	private Texture mapTexture; // main background image atlas
	private Texture levelsTexture; // level menu background image atlas
	
	private Sprite background;
	private Sprite startButtonSprite;
	private Sprite titleSprite;

	private Button backButton;

	Button[] levelButtons;
	Label[] numberLabels;
	private Label.LabelStyle labelStyle;
	
	private TextureRegion lockedRegion;
	private TextureRegion unlockedRegion;
	
	/**
	 * Best times from rating.xml, one per level, shown under each button.
	 */
	private String[] times;	private Label[] timeLabels;
	
	Stage levelStage;
	private Stage backStage;
	
	// 0 = locked, 1 = unlocked, higher = award
	byte[] stars;
	/**
	 * Number of horizontal pages of level buttons; LevelTouchStage uses it to limit dragging past
	 * the last page.
	 */
	byte levelCount;
	byte selectedLevel = 1; // 1 = level 1, etc.
	boolean levelChosen = false;
	/**
	 * Screen x of the previous touch, which LevelTouchStage uses to turn drags into camera
	 * movement.
	 */
	int lastTouchX;
	
	public MenuScreen() {
		
		// Three buttons 0.2 of the width wide with 0.1 margins put the right edge of the third
		// column at 0.9 of the width.
		float size = Config.screenWidth * 0.2f;
		float xMargin = Config.screenWidth * 0.1f;
		float yMargin = Config.screenHeight * 0.1f;
		float yTop = Config.screenHeight - size;
		
		gl = Gdx.gl;

		batch = new SpriteBatch();

		camera = new OrthographicCamera(Config.screenWidth, Config.screenHeight);
		camera.position.set(Config.screenWidth / 2, Config.screenHeight / 2, 0f);
		// cameraHomeX tracks the centre of the page being shown and starts at the first page.
		cameraHomeX = camera.position.x;

		// number of level pages
		levelCount = 2;
		// Three pages hold the 23 levels at nine per page.
		levelCount++;

		backStage = new BackKeyStage (this, Config.screenWidth, Config.screenHeight, false);
		levelStage = new LevelTouchStage (this, Config.screenWidth, Config.screenHeight, false);
		// levelStage draws through the menu camera, so moving that camera pans the level pages;
		// backStage keeps its own camera, so the back button stays in place.
		levelStage.getViewport().setCamera(camera);

		skin = new Skin(Gdx.files.internal("skins/SimpleSkin"));
		mapTexture = new Texture(Gdx.files.internal("graphics/map_texture_other.png"));
		levelsTexture = new Texture(Gdx.files.internal("graphics/map_texture_levels.png"));
		
		background = new Sprite(mapTexture);
		background.setRegion(0, 0, 480, 829);
		// Sprite sizes scale pixel sizes from a 480 by 800 layout to the screen; the
		// 829-pixel-tall background ends up a little taller than the screen.
		background.setSize(Config.screenWidth, Config.screenHeight * 829 / 800);
		background.setOrigin(0, 0);
		background.setPosition(0, 0);
		
		startButtonSprite = new Sprite(mapTexture);
		startButtonSprite.setRegion(500, 580, 180, 60);
		startButtonSprite.setSize(Config.screenWidth * 180 / 480, Config.screenHeight * 60 / 800);
		startButtonSprite.setOrigin(0, 0);
		startButtonSprite.setPosition(25, 25);
		
		titleSprite = new Sprite(mapTexture);
		titleSprite.setRegion(0, 910, 300, 140);
		titleSprite.setSize(Config.screenWidth * 300 / 480, Config.screenHeight * 140 / 800);
		titleSprite.setOrigin(0, 0);
		titleSprite.setPosition(0, Config.screenHeight - Config.screenHeight * 270 / 800);
		
		TextureRegion buttonRegion = new TextureRegion(mapTexture, 800, 0, 210, 130);
		backButton = new Button(new TextureRegionDrawable(buttonRegion));
		backButton.setWidth(Config.screenWidth * 210 / 480);
		backButton.setHeight(Config.screenHeight * 130 / 800);
		backButton.setX(Config.screenWidth - Config.screenWidth * 210 / 480);
		backButton.setY(Config.screenHeight * -25 / 800);
		backButton.addListener(new BackButtonListener (this));
		backStage.addActor(backButton);

		// find out which levels are unlocked and completed
		stars = new byte[23];
		times = new String[23];
		levelButtons = new Button[23];
		timeLabels = new Label[23];
		numberLabels = new Label[23];
		
		// Each child of the root is one level, in order, and its children are player entries; the
		// entry whose name matches Settings.playerName supplies that level's award and time. Any
		// exception while reading, such as a missing file, is caught and ignored, and the values
		// set up to that point are kept.
		try {
			XmlReader xml = new XmlReader();
			Element root = xml.parse(Gdx.files.local("rating.xml"));
			int i;
			Element playerData;
			for (i = 0; i < root.getChildCount(); i++) {
				playerData = root.getChild(i);
				int j;
				Element playerInfo;
				for (j = 0; j < playerData.getChildCount(); j++) {
					playerInfo = playerData.getChild(j);
					if (playerInfo.getAttribute("name").equals(Settings.playerName)) { // entry of the current player
						stars[i] = (byte) playerInfo.getInt("award");
						times[i] = playerInfo.getAttribute("time");
						// A completed level unlocks the next one by setting its entry to 1. If the
						// next level has its own entry for the player, that award replaces the 1,
						// so an award of 0 leaves it locked.
						if (i != root.getChildCount() - 1) { // unless last level
							if (stars[i] != 0) { // if level completed
								stars[i+1] = 1; // unlock next level
							}
						}
						break;
					}
				}
			}
			
		} catch (Exception e) { }
		
		// Level 1 is always selectable, even with no saved data, because LevelTouchStage selects
		// only levels whose stars entry is nonzero.
		if (stars[0] == 0) {
			stars[0] = 1; // unlock first level
		}

		// labels
		labelStyle = skin.get("north", Label.LabelStyle.class);
		// Scales the skin's shared label font to the screen.
		labelStyle.font.getData().setScale(Config.scaleX, Config.scaleY);

		// buttons
		byte i;
		for (i = 0; i < 23; i++) {
			// The star value picks a 128-pixel column in the level texture (stars << 7, so 2 gives
			// x 256). Row 128 supplies the up and down images and row 0 the checked image, which
			// LevelTouchStage shows while a button is pressed.
			unlockedRegion = new TextureRegion(levelsTexture, stars[i] << 7, 128, 128, 128);
			lockedRegion = new TextureRegion(levelsTexture, stars[i] << 7, 0, 128, 128);
			levelButtons[i] = new Button(new TextureRegionDrawable(unlockedRegion), new TextureRegionDrawable(unlockedRegion), new TextureRegionDrawable(lockedRegion));
			levelButtons[i].setWidth(size);
			levelButtons[i].setHeight(size);
			// Nine buttons fill a page: (i - i % 9) / 9 picks the page, i % 3 the column and (i %
			// 9 - i % 3) / 3 the row from the top. For example, i = 13 lands on page 1, column 1,
			// row 1.
			levelButtons[i].setX(xMargin + (i - i % 9) / 9 * Config.screenWidth
					+ i % 3 * (xMargin + size));
			levelButtons[i].setY(yTop - ( ((i % 9) - (i % 3)) / 3 * (yMargin + size)
					+ yMargin ));
			numberLabels[i] = new Label(Integer.toString(i + 1), labelStyle);
			// The number is centred on its button, and the time sits half a button below the
			// button.
			numberLabels[i].setX(levelButtons[i].getX() + size / 2 - numberLabels[i].getWidth() / 2);
			numberLabels[i].setY(levelButtons[i].getY() + size / 2 - numberLabels[i].getHeight() / 4);
			timeLabels[i] = new Label(times[i], labelStyle);
			timeLabels[i].setX(levelButtons[i].getX());
			timeLabels[i].setY(levelButtons[i].getY() - size / 2);
			// Actors added later draw on top, so numbers cover buttons and buttons cover times.
			levelStage.addActor(timeLabels[i]);
			levelStage.addActor(levelButtons[i]);
			levelStage.addActor(numberLabels[i]);
		}

		// This screen receives all input and forwards it to the stages itself.
		Gdx.input.setInputProcessor(this);
		// Makes Android's back key arrive as a key event for keyUp.
		Gdx.input.setCatchBackKey(true);
	}

	@Override public void dispose() {
		mapTexture.dispose();
		levelsTexture.dispose();
		skin.dispose();
		batch.dispose();
		backStage.dispose();
		levelStage.dispose();
	}

	@Override public void hide() {	}

	@Override public boolean keyDown(int arg0) {
		return false;
	}

	@Override public boolean keyTyped(char arg0) {
		return false;
	}

	/**
	 * Back or Escape asks to leave the menu, the same as the back button.
	 */
	@Override public boolean keyUp(int keycode) {
		switch(keycode) {
			case Keys.BACK:
			case Keys.ESCAPE : {
				backPressed = true;
				break;}
		}
		return false;
	}

	@Override public void pause() { }

	@Override public void render(float arg0) { }

	@Override public void resize(int arg0, int arg1) { }

	@Override public void resume() { }

	@Override public boolean scrolled(int arg0) {
		return false;
	}

	@Override public void show() {
		gl.glClearColor(0f, 0f, 0f, 0f);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// render main screen
		batch.begin();
		background.draw(batch);		
		startButtonSprite.draw(batch);
		batch.end();
		
		// render back button
		backStage.draw();

		// render level menu. Camera moves horizontally with pans!
		levelStage.draw();
	}

	@Override public boolean touchDown(int screenX, int screenY, int pointer,
			int button) {
		// Both stages see every touch, and their return values are ignored, so one stage handling
		// a touch does not stop the other.
		levelStage.touchDown(screenX, screenY, pointer, button);
		backStage.touchDown(screenX, screenY, pointer, button);
		return false;
	}

	@Override public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Only the level pages respond to drags.
		levelStage.touchDragged(screenX, screenY, pointer);
		return false;
	}

	@Override public boolean touchMoved(int arg0, int arg1) {
		return false;
	}

	@Override public boolean touchUp(int screenX, int screenY, int pointer,
			int button) {
		levelStage.touchUp(screenX, screenY, pointer, button);
		backStage.touchUp(screenX, screenY, pointer, button);
		return false;
	}
}
