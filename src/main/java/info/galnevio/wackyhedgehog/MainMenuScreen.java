/*
 * Shows the title artwork with play, options and scores buttons, and turns a completed tap on one
 * of them into a request flag for other code to read. Each button has a pressed twin at the same
 * spot, hidden at start. touchDown swaps the touched button for its twin and marks the button
 * checked; touchUp sets playRequested, optionsRequested or scoresRequested only when the release
 * lands on the shown twin of a checked button, and any other release restores all three buttons.
 * The screen itself takes input, and drawing is done in show() while render() does nothing.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Displays game's main menu and responds to user input. 
 *
 */
public final class MainMenuScreen extends BaseScreen
{
	
	// OpenGL context
	private GL20 gl;
	
	// rendering batch
	private SpriteBatch batch;
	
	// stage 
	private Stage stage;
	
	/**
	 * These flags are set by touchUp and never cleared in this class.
	 */
	boolean playRequested = false;
	boolean optionsRequested = false;
	boolean scoresRequested = false;
	
	// button textures
	private Texture texture;
	private Sprite background;
	private Button heroButton;
	private Button titleButton;
	private Button playButton;
	private Button playButtonPressed;
	private Button optionsButton;
	private Button optionsButtonPressed;
	private Button scoresButton;
	private Button scoresButtonPressed;
	
	
	public MainMenuScreen()
		{
			// main menu stuff
			gl = Gdx.gl;
			batch = new SpriteBatch();
			stage = new Stage(new StretchViewport(Config.screenWidth, Config.screenHeight), batch);
			
			// buttons
			texture = new Texture(Gdx.files.internal("graphics/map_texture_mainscreen.png"));
			// Every sprite and button uses a region of this one texture, which dispose() releases.
			background = new Sprite(texture);
			background.setRegion(0, 0, 480, 829);
			// The region is 829 pixels tall against an 800-pixel reference height, so the
			// background is sized to 829/800 of the screen height and runs past the top edge; on
			// an 800-high screen it is 829 tall.
			background.setSize(Config.screenWidth, Config.screenHeight * 829 / 800);
			background.setOrigin(0, 0);
			background.setPosition(0, 0);
			titleButton = new Button(new TextureRegionDrawable(new TextureRegion(texture, 500, 0, 440, 190)));
			titleButton.setX(Config.screenWidth / 16.0f);
			titleButton.setY(Config.screenHeight / 1.65f);
			// Sizes scale from a 480 by 800 reference layout, screenWidth times region width over
			// 480 and screenHeight times region height over 800, so at 480 by 800 the title keeps
			// its 440 by 190 pixel size.
			titleButton.setWidth(Config.screenWidth * 440 / 480);
			titleButton.setHeight(Config.screenHeight * 190 / 800);
			stage.addActor(titleButton);
			heroButton = new Button(new TextureRegionDrawable(new TextureRegion(texture, 500, 490, 365, 365)));
			heroButton.setX(Config.screenWidth / 5.6f);
			heroButton.setY(Config.screenHeight / 4.95f);
			heroButton.setWidth(Config.screenWidth * 365 / 480);
			heroButton.setHeight(Config.screenHeight * 365 / 800);
			stage.addActor(heroButton);
			// Each pressed twin is added before its normal button and covers the same rectangle;
			// it starts hidden and is shown only once the normal button is hidden.
			playButtonPressed = new Button(new TextureRegionDrawable(new TextureRegion(texture, 500, 842, 360, 170)));
			playButtonPressed.setX(Config.screenWidth / 8.5f);
			playButtonPressed.setY(Config.screenHeight / 6.8f);
			playButtonPressed.setWidth(Config.screenWidth * 360 / 480);
			playButtonPressed.setHeight(Config.screenHeight * 170 / 800);
			playButtonPressed.setVisible(false);
			stage.addActor(playButtonPressed);
			playButton = new Button(new TextureRegionDrawable(new TextureRegion(texture, 500, 195, 360, 170)));
			playButton.setX(Config.screenWidth / 8.5f);
			playButton.setY(Config.screenHeight / 6.8f);
			playButton.setWidth(Config.screenWidth * 360 / 480);
			playButton.setHeight(Config.screenHeight * 170 / 800);
			stage.addActor(playButton);
			scoresButtonPressed = new Button(new TextureRegionDrawable(new TextureRegion(texture, 0, 841, 315, 90)));
			// screenWidth / 1.015 - screenWidth is about -0.0148 of the width, so at a width of
			// 480 the scores button starts near x -7.1, just past the left edge.
			scoresButtonPressed.setX(Config.screenWidth / 1.015f - Config.screenWidth);
			scoresButtonPressed.setY(Config.screenHeight / 45);
			scoresButtonPressed.setWidth(Config.screenWidth * 315 / 480);
			scoresButtonPressed.setHeight(Config.screenHeight * 90 / 800);
			scoresButtonPressed.setVisible(false);
			stage.addActor(scoresButtonPressed);
			optionsButtonPressed = new Button(new TextureRegionDrawable(new TextureRegion(texture, 318, 841, 315, 90)));
			optionsButtonPressed.setX(Config.screenWidth / 1.61f);
			optionsButtonPressed.setY(Config.screenHeight / 17);
			optionsButtonPressed.setWidth(Config.screenWidth * 315 / 480);
			optionsButtonPressed.setHeight(Config.screenHeight * 90 / 800);
			optionsButtonPressed.setVisible(false);
			stage.addActor(optionsButtonPressed);
			scoresButton = new Button(new TextureRegionDrawable(new TextureRegion(texture, 500, 392, 315, 90)));
			scoresButton.setX(Config.screenWidth / 1.015f - Config.screenWidth);
			scoresButton.setY(Config.screenHeight / 45);
			scoresButton.setWidth(Config.screenWidth * 315 / 480);
			scoresButton.setHeight(Config.screenHeight * 90 / 800);
			stage.addActor(scoresButton);
			optionsButton = new Button(new TextureRegionDrawable(new TextureRegion(texture, 840, 392, 315, 90)));
			optionsButton.setX(Config.screenWidth / 1.61f);
			optionsButton.setY(Config.screenHeight / 17);
			optionsButton.setWidth(Config.screenWidth * 315 / 480);
			optionsButton.setHeight(Config.screenHeight * 90 / 800);
			stage.addActor(optionsButton);
			
			// The screen, not the stage, takes input, so the buttons get no events of their own
			// and all press handling lives in touchDown and touchUp.
			Gdx.input.setInputProcessor(this);
		}

	@Override
	public final void dispose() 
	{
		texture.dispose();
		batch.dispose();
		stage.dispose();
		System.out.println(Config.stepRate);
	}

	@Override
	public final void hide() 
	{
		
	}

	@Override
	public final boolean keyDown(int keycode) 
	{
		return false;
	}

	@Override
	public final boolean keyTyped(char character) 
	{
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) 
	{
		return false;
	}

	@Override
	public final void pause() 
	{
	}
	
	@Override
	public final void render(float delta) 
	{

	}

	@Override
	public final void resize(int width, int height) 
	{
		
	}

	@Override
	public final void resume() 
	{
		
	}

	@Override
	public final boolean scrolled(int amount) 
	{
		return false;
	}

	@Override
	public final void show() 
	{

			// Clears to a blue-grey, then draws the background with the batch and the stage's
			// buttons over it.
			gl.glClearColor(0.2f, 0.4f, 0.6f, 0);
			gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			gl.glViewport(0, 0, Config.screenWidth, Config.screenHeight);
			
			batch.begin();
			background.draw(batch);
			batch.end();
			stage.draw();
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
		Vector2 dc = new Vector2(0, 0); // stage coordinates
		// Screen y grows downward while stage y grows upward, so touches are converted before
		// hit-testing against actor positions.
		stage.screenToStageCoordinates(dc.set(screenX, screenY));
		
		// show the pressed variant of the touched button
		if (stage.hit(dc.x, dc.y, true) == playButton)
		{
			// Hiding the normal button lets the hit test in touchUp find the pressed twin at the
			// same spot, and the checked flag records which button the touch began on.
			playButton.setVisible(false);
			playButton.setChecked(true);
			playButtonPressed.setVisible(true);	
		}
		if (stage.hit(dc.x, dc.y, true) == optionsButton)
		{
			optionsButton.setVisible(false);
			optionsButton.setChecked(true);
			optionsButtonPressed.setVisible(true);	
		}
		if (stage.hit(dc.x, dc.y, true) == scoresButton)
		{
			scoresButton.setVisible(false);
			scoresButton.setChecked(true);
			scoresButtonPressed.setVisible(true);	
		}
		
		return false;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) 
	{
		return false;
	}

	@Override
	public final boolean touchMoved(int screenX, int screenY) 
	{
		return false;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) 
	{
		Vector2 dc = new Vector2(0, 0); // stage coordinates
		stage.screenToStageCoordinates(dc.set(screenX, screenY));
		
		// a request is made only when released over the button that was pressed; otherwise all buttons are reset
		if (stage.hit(dc.x, dc.y, true) == playButtonPressed && playButton.isChecked())
		{
			// The branches exclude each other, so one release raises at most one request, and the
			// pressed twin stays shown afterwards.
			playRequested = true;
		}
		else
		if (stage.hit(dc.x, dc.y, true) == optionsButtonPressed && optionsButton.isChecked())
		{		
			optionsRequested = true;
		}
		else
		if (stage.hit(dc.x, dc.y, true) == scoresButtonPressed && scoresButton.isChecked())
		{
			scoresRequested = true;
		}
		else
		{
			// A release anywhere else, or over a twin whose button was not checked, cancels the
			// press for all three buttons at once.
			playButton.setVisible(true);
			playButton.setChecked(false);
			playButtonPressed.setVisible(false);
			optionsButton.setVisible(true);
			optionsButton.setChecked(false);
			optionsButtonPressed.setVisible(false);
			scoresButton.setVisible(true);
			scoresButton.setChecked(false);
			scoresButtonPressed.setVisible(false);
		}

		// Unlike touchDown, every release is reported as handled.
		return true;
	}

}
