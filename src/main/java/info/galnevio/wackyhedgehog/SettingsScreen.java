/*
 * Builds and draws the settings page: fixed sprites for the background and labels, music and
 * effects sliders, a back button, and buttons for the credits and the player name. Every size and
 * position is scaled from a 480 by 800 layout to Config.screenWidth and Config.screenHeight. The
 * screen does no navigation itself. Its listeners either raise backPressed or creditsRequested for
 * GameMain to poll, or write Settings directly. All drawing happens in show, which GameMain calls
 * every frame.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class SettingsScreen extends BaseScreen {

	/*********************************************
	 * Definitions
	 *********************************************/

	private GL20			gl;
	
	/**
	 * This batch is also handed to the stage, and dispose releases both.
	 */
	private SpriteBatch			batch;
	private Stage				stage;
	private Skin				skin;

	private Texture				texture;
	private Sprite				background;
	private Sprite				headerSprite;
	private Sprite				musicSprite;
	private Sprite				footerSprite;
	private Sprite				backSprite;
	private Slider				soundSlider;
	private Slider				musicSlider;
	private Button				backButton;
	private ImageButton			creditsButton;
	private ImageButton			nameButton;
	
	/**
	 * Set by CreditsClickListener. GameMain polls it and, when it is true, switches to
	 * CreditsScreen.
	 */
	boolean						creditsRequested = false;

	/*********************************************
	 * Initialization
	 *********************************************/

	public SettingsScreen() {
		gl = Gdx.gl;
		batch = new SpriteBatch();
		stage = new SettingsStage(this, Config.screenWidth, Config.screenHeight, false, batch);
		skin = new Skin(Gdx.files.internal("skins/SimpleSkin"));

		texture = new Texture(Gdx.files.internal("graphics/map_texture_other.png"));

		background = new Sprite(texture);
		background.setRegion(0, 0, 480, 829);
		// The 480 by 829 region is stretched to the full width and to 829/800 of the height, so it
		// runs slightly past the top edge.
		background.setSize(Config.screenWidth, Config.screenHeight * 829 / 800);
		background.setOrigin(0.0f,  0.0f);
		background.setPosition(0.0f, 0.0f);

		backSprite = new Sprite(texture);
		backSprite.setRegion(500, 580, 180, 60);
		// Sizes follow the 480 by 800 layout: on a screen 960 wide, the 180-pixel region becomes
		// 360 wide.
		backSprite.setSize(Config.screenWidth * 180 / 480, Config.screenHeight * 60 / 800);
		backSprite.setOrigin(0.0f,  0.0f);
		backSprite.setPosition(25.0f, 25.0f);

		headerSprite = new Sprite(texture);
		headerSprite.setRegion(500, 140, 300, 160);
		headerSprite.setSize(Config.screenWidth * 300 / 480, Config.screenHeight * 160 / 800);
		headerSprite.setOrigin(0.0f,  0.0f);
		// y is the sprite's bottom edge. Placing it 290/800 below the top with a height of 160/800
		// puts its top 130/800 below the top.
		headerSprite.setPosition(0.0f, Config.screenHeight - Config.screenHeight * 290 / 800);

		musicSprite = new Sprite(texture);
		musicSprite.setRegion(500, 300, 300, 140);
		musicSprite.setSize(Config.screenWidth * 300 / 480, Config.screenHeight * 140 / 800);
		musicSprite.setOrigin(0.0f,  0.0f);
		musicSprite.setPosition(0.0f, Config.screenHeight - Config.screenHeight * 360 / 800);

		footerSprite = new Sprite(texture);
		footerSprite.setRegion(500, 440, 300, 140);
		footerSprite.setSize(Config.screenWidth * 300 / 480, Config.screenHeight * 140 / 800);
		footerSprite.setOrigin(0.0f,  0.0f);
		footerSprite.setPosition(0.0f, Config.screenHeight - Config.screenHeight * 490 / 800);
		
		// The range of 0 to 100 in steps of 1 matches the percentage kept in Settings.musicVolume.
		musicSlider = new Slider(0.0f, 100.0f, 1.0f, false, skin.get("music", Slider.SliderStyle.class));
		musicSlider.setValue(Settings.musicVolume);
		musicSlider.setHeight(Config.screenHeight * 56 / 800);
		musicSlider.setWidth(Config.screenWidth * 400 / 480);
		musicSlider.setX(0.0f);
		musicSlider.setY(Config.screenHeight - Config.screenHeight * 370 / 800);
		musicSlider.addListener(new MusicVolumeListener(this));

		soundSlider = new Slider(0.0f, 100.0f, 1.0f, false, skin.get("sound", Slider.SliderStyle.class));
		soundSlider.setValue(Settings.effectsVolume);
		soundSlider.setHeight(Config.screenHeight * 56 / 800);
		soundSlider.setWidth(Config.screenWidth * 400 / 480);
		soundSlider.setX(0.0f);
		soundSlider.setY(Config.screenHeight - Config.screenHeight * 500 / 800);
		soundSlider.addListener(new SoundVolumeListener(this));

		TextureRegion backRegion = new TextureRegion(texture, 800, 0, 210, 130);
		backButton = new Button(new TextureRegionDrawable(backRegion));
		backButton.setWidth(Config.screenWidth * 210 / 480);
		backButton.setHeight(Config.screenHeight * 130 / 800);
		backButton.setX(Config.screenWidth - Config.screenWidth * 210 / 480);
		// The negative y places the lower part of the back button below the bottom edge.
		backButton.setY(Config.screenHeight * -25 / 800);
		backButton.addListener(new SettingsBackListener(this));

		TextureRegion creditsRegion = new TextureRegion(texture, 800, 310, 134, 70);
		TextureRegion creditsRegionPressed = new TextureRegion(texture, 800, 560, 134, 60);
		// The second drawable is shown while the button is held down.
		creditsButton = new ImageButton(new TextureRegionDrawable(creditsRegion), new TextureRegionDrawable(creditsRegionPressed));
		creditsButton.setX(Config.screenWidth * 319 / 480);
		creditsButton.setY(Config.screenHeight - Config.screenHeight * 660 / 800);
		creditsButton.getImage().setScaleX(Config.scaleX);
		creditsButton.getImage().setScaleY(Config.scaleY);
		creditsButton.addListener(new CreditsClickListener(this));

		TextureRegion nameRegion = new TextureRegion(texture, 800, 150, 220, 70);
		TextureRegion nameRegionPressed = new TextureRegion(texture, 800, 400, 220, 60);
		nameButton = new ImageButton(new TextureRegionDrawable(nameRegion), new TextureRegionDrawable(nameRegionPressed));
		nameButton.setX(Config.screenWidth * 30 / 480);
		nameButton.setY(Config.screenHeight - Config.screenHeight * 610 / 800);
		nameButton.getImage().setScaleX(Config.scaleY);
		nameButton.getImage().setScaleY(Config.scaleY);
		nameButton.addListener(new NameInputClickListener(this));

		stage.addActor(creditsButton);
		stage.addActor(nameButton);
		stage.addActor(backButton);
		stage.addActor(musicSlider);
		stage.addActor(soundSlider);

		// The stage receives all input, and SettingsStage.keyUp turns back or escape into
		// backPressed. Catching the back key keeps an Android back press from leaving the app.
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public final void dispose() {
		// The stage was given this batch, so the batch is disposed here as well.
		texture.dispose();
		skin.dispose();
		batch.dispose();
		stage.dispose();
	}

	@Override
	public final void hide() {
		System.out.println("SettingsScreen is hide!");
	}

	@Override
	public final boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		switch (keycode) {
		case Keys.BACK:
		case Keys.ESCAPE:
			// Only sets the flag; GameMain makes the switch on its next frame.
			backPressed = true;
			break;
		}
		return false;
	}

	@Override
	public final void pause() {
		// Saving on pause keeps slider changes if the app is stopped.
		Settings.save();
	}

	@Override
	public final void render(float delta) {

	}

	@Override
	public final void resize(int width, int height) {

	}

	@Override
	public final void resume() {
		Settings.load();
	}

	@Override
	public final boolean scrolled(int amount) {
		return false;
	}

	@Override
	public final void show() {
		gl.glClearColor(0.1f, 0.2f, 0.3f, 0.0f);
		// Sprites are drawn in this order so the background sits under the others.
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		batch.begin();
		background.draw(batch);
		backSprite.draw(batch);
		headerSprite.draw(batch);
		footerSprite.draw(batch);
		musicSprite.draw(batch);
		// The batch must be ended before stage.draw, which begins the same batch itself, so the
		// widgets are drawn over the sprites.
		batch.end();
		stage.draw();
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public final boolean touchMoved(int x, int y) {
		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

}
