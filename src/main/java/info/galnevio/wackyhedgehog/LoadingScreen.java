/*
 * Shows the level number, a load percentage and three icons with the current level's three time
 * thresholds while a GameScreen is prepared over successive frames. The constructor builds every
 * actor once and makes the stage the input processor. render() creates the GameScreen on its first
 * call, then lets GameScreen.transition advance progress step by step until it reaches 100, after
 * which the finished flag is set for other code to read. show() does the drawing from the current
 * level and progress, and the key and touch handlers all decline events by returning false.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Displays a loading screen between levels 
 *
 */
public final class LoadingScreen extends BaseScreen
{
	
	// OpenGL context
	private GL20 gl;
	
	// rendering batch
	private SpriteBatch batch;
	
	// message display
	private BitmapFont font;
	
	// level being loaded
	private byte level;
	
	// loading progress
	private byte progress;

	// icon textures
	private Texture texture;
	
	// icons to display
	private Image firstIcon;
	private Image secondIcon;
	private Image thirdIcon;
	
	// skin for labels
	private Skin skin;
	/**
	 * The style object belongs to the skin, so scaling its font below changes that font for every
	 * label that uses this style.
	 */
	private Label.LabelStyle labelStyle;
	
	// UI labels
	private Label firstLabel;
	private Label secondLabel;
	private Label thirdLabel;
	
	// stage 
	private Stage stage;
	
	// set once loading has finished
	boolean finished;
	
	// prepares the level step by step
	GameScreen gameScreen;

	
	/**
	 * Builds a row of three icons with the current level's time thresholds under them. levelNumber
	 * is 1-based because it indexes Config.levelTimes[levelNumber - 1], so a value of 0 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public LoadingScreen(byte levelNumber)
		{	
			gl = Gdx.gl;
			batch = new SpriteBatch();
			stage = new Stage(new StretchViewport(Config.screenWidth, Config.screenHeight), batch);
			font = new BitmapFont();
			font.setColor(Color.WHITE);
			level = levelNumber;
			// The stage, not this screen, is registered for input, so the key and touch overrides
			// below are not the handlers input is sent to.
			Gdx.input.setInputProcessor(stage);
			
			// icon layout
			float iconSize = (float)Config.screenWidth * 0.104f;
			// Four gaps of 0.172 and three icons of 0.104 add up to exactly the screen width, so
			// the row has equal margins; at a width of 480 the icons are 49.92 wide and start at x
			// 82.56, 215.04 and 347.52.
			float iconSpacing = (float)Config.screenWidth * 0.172f;
			// Y grows upward from the bottom, so the icons' bottom edge sits one icon size plus a
			// tenth of the screen height below the top.
			float iconVerticalPosition = (float)Config.screenHeight - iconSize - Config.screenHeight * 0.1f;
			
			// icons
			texture = new Texture(Gdx.files.internal("graphics/map_texture_levels.png"));
			firstIcon = new Image(new TextureRegion(texture, 791, 0, 50, 50));
			secondIcon = new Image(new TextureRegion(texture, 722, 0, 50, 50));
			thirdIcon = new Image(new TextureRegion(texture, 655, 0, 50, 50));
			firstIcon.setWidth(iconSize);
			firstIcon.setHeight(iconSize);
			secondIcon.setWidth(iconSize);
			secondIcon.setHeight(iconSize);
			thirdIcon.setWidth(iconSize);
			thirdIcon.setHeight(iconSize);
			firstIcon.setX(iconSpacing);
			firstIcon.setY(iconVerticalPosition);
			secondIcon.setX(iconSpacing * 2.0f + iconSize);
			secondIcon.setY(iconVerticalPosition);
			thirdIcon.setX((iconSpacing + iconSize) * 2.0f + iconSpacing);
			thirdIcon.setY(iconVerticalPosition);
			
			// label style
			skin = new Skin(Gdx.files.internal("skins/SimpleSkin"));
			// The skin keeps ownership of this style and its font, and the skin is released in
			// dispose().
			labelStyle = skin.get( "north", Label.LabelStyle.class );
			labelStyle.font.getData().setScale(Config.scaleX, Config.scaleY); 
			
			// labels under the icons for current level
			firstLabel = new Label(RatingScreen.formatTime(Config.levelTimes[levelNumber - 1][0]), labelStyle);
			// Each row of Config.levelTimes must hold at least three thresholds for its level,
			// shown left to right in icon order.
			secondLabel = new Label(RatingScreen.formatTime(Config.levelTimes[levelNumber - 1][1]), labelStyle);
			thirdLabel = new Label(RatingScreen.formatTime(Config.levelTimes[levelNumber - 1][2]), labelStyle);
			
			// Each label is centred on its icon using the width it got from its text at
			// construction, and is placed one icon size below the icon's bottom edge.
			firstLabel.setX(firstIcon.getX() + iconSize / 2.0f - firstLabel.getWidth() / 2.0f);
			firstLabel.setY(firstIcon.getY() - iconSize);
			secondLabel.setX(secondIcon.getX() + iconSize / 2.0f - secondLabel.getWidth() / 2.0f);
			secondLabel.setY(secondIcon.getY() - iconSize);
			thirdLabel.setX(thirdIcon.getX() + iconSize / 2.0f - thirdLabel.getWidth() / 2.0f);
			thirdLabel.setY(thirdIcon.getY() - iconSize);
			
			// Labels go on the stage before icons, so icons draw on top wherever they overlap.
			stage.addActor(firstLabel);
			stage.addActor(secondLabel);
			stage.addActor(thirdLabel);
			stage.addActor(firstIcon);
			stage.addActor(secondIcon);
			stage.addActor(thirdIcon);
		}

	@Override
	public final void dispose() 
	{
		skin.dispose();
		texture.dispose();
		batch.dispose();
		stage.dispose();
		font.dispose();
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
		// The first call only creates the game screen and resets state. Progress first advances on the
		// following call.
		if (gameScreen == null)
		{
			// start loading
			gameScreen = new GameScreen();
			progress = 0;
			finished = false;
		}
		else
			if (progress < 100)
			{
				// transition gets the current progress and its return value is raised by 10 here;
				// a return of 40 becomes 50, and once the sum reaches 100 or more the next call
				// sets finished instead of loading.
				progress = gameScreen.transition(level, progress, delta);
				progress += 10;
				return;
			}
			else
			{
				// finished is reset only when gameScreen is null, so once set it stays true on
				// later calls.
				finished = true;
				return;
			}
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
			// All drawing for this screen happens here, not in render(), so the percentage shown
			// is whatever progress held when show() last ran.
			gl.glClearColor(0f, 0f, 0f, 0f);
			gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			batch.begin();
			font.draw(batch, "LEVEL " + level + " \n Please, wait... " + 
								progress + " %", Config.screenWidth / 2, Config.screenHeight / 2, 0, Align.center, false);
			batch.end();
			stage.draw();
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) 
	{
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
		return false;
	}

}
