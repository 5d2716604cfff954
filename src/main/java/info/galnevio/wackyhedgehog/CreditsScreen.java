/*
 * Builds and shows a static credits page: a tall background, a button graphic, a header, a back
 * button and title/name label pairs, all sized as fractions of a 480x800 reference layout. Every
 * sprite and the back button's image come from one shared texture. The constructor makes the stage
 * the input processor, so back requests arrive through CreditsStage's keyUp or BackClickListener,
 * and each sets backPressed. Drawing happens in show, which paints the sprites first and the
 * stage's actors over them.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class CreditsScreen extends BaseScreen {
	
	private GL20 gl = Gdx.gl;
	private SpriteBatch batch = new SpriteBatch();
    /**
     * Passing this lets the stage's key handler set this screen's backPressed flag.
     */
    private Stage stage = new CreditsStage(this, Config.screenWidth, Config.screenHeight, false, batch);
	private Skin skin = new Skin(Gdx.files.internal("skins/SimpleSkin"));
	private Texture texture = new Texture(Gdx.files.internal("graphics/map_texture_other.png"));
	private Sprite backgroundSprite = new Sprite(texture);
	private Sprite buttonSprite;
	private Sprite headerSprite;
	private Button backButton;
	
	
	public CreditsScreen() {
		super();	
		// The region is 829 texels tall, so at 800 px screen height the sprite is 829 px and its
		// top 29 px sit above the screen.
		backgroundSprite.setRegion(0, 0, 480, 829);
		// Integer arithmetic truncates: a 480 px high screen gives 480 * 829 / 800 = 497.
		backgroundSprite.setSize(Config.screenWidth, Config.screenHeight * 829 / 800);
		backgroundSprite.setOrigin(0, 0);
		backgroundSprite.setPosition(0, 0);
		
		buttonSprite = new Sprite(texture);
		buttonSprite.setRegion(500, 580, 180, 60);
		buttonSprite.setSize(Config.screenWidth * 180 / 480, Config.screenHeight * 60 / 800);
		buttonSprite.setOrigin(0, 0);
		// The position is in raw pixels, not scaled like the size.
		buttonSprite.setPosition(25f, 25f);
		
		headerSprite = new Sprite(texture);
		headerSprite.setRegion(0, 910, 300, 140);
		headerSprite.setSize(Config.screenWidth * 300 / 480, Config.screenHeight * 140 / 800);
		headerSprite.setOrigin(0, 0);
		// At 800 px height the bottom sits at 530 and the 140 px tall header reaches 670.
		headerSprite.setPosition(0, Config.screenHeight - (Config.screenHeight * 270 / 800));
		
		TextureRegion backButtonNormal = new TextureRegion(texture, 800, 0, 210, 130);
		backButton = new Button(new TextureRegionDrawable(backButtonNormal));
	    backButton.setWidth(Config.screenWidth * 210 / 480);
	    backButton.setHeight(Config.screenHeight * 130 / 800);
	    // Placing the left edge at width minus button width makes the button flush with the right
	    // edge.
	    backButton.setX(Config.screenWidth - (Config.screenWidth * 210 / 480));
		// A negative y lets the button hang about 25/800 of the screen height below the bottom
		// edge.
		backButton.setY(Config.screenHeight * -25 / 800);
		backButton.addListener(new BackClickListener(this));
		stage.addActor(backButton);	
			
		Label leadTitle = new Label("Lead programmer:", skin.get("north", Label.LabelStyle.class));
		// Only this label rescales the font because the other labels take the same "north" style
		// from the skin and so the same font object.
		leadTitle.getStyle().font.getData().setScale(Config.scaleX, Config.scaleY);
		leadTitle.setX(10);
		// Titles step down by 100/800 of the height and each name sits 40/800 below its title,
		// e.g. 500 and 460 at 800 px.
		leadTitle.setY(Config.screenHeight - (Config.screenHeight * 300 / 800));
		stage.addActor(leadTitle);	
		
		Label leadName = new Label("Ivan Sokolov", skin.get("north", Label.LabelStyle.class));
		// Names share one column at 200 reference pixels scaled to the screen width, while titles
		// stay at 10 raw pixels.
		leadName.setX(200 * Config.scaleX);
		leadName.setY(Config.screenHeight - (Config.screenHeight * 340 / 800));
		stage.addActor(leadName);	
		
		Label programTitle = new Label("Programmer:", skin.get("north", Label.LabelStyle.class));
		programTitle.setX(10);
		programTitle.setY(Config.screenHeight - (Config.screenHeight * 400 / 800));
		stage.addActor(programTitle);	
		
		Label programName = new Label("Pavel Orlov", skin.get("north", Label.LabelStyle.class));
		programName.setX(200 * Config.scaleX);
		programName.setY(Config.screenHeight - (Config.screenHeight * 440 / 800));
		stage.addActor(programName);	
		
		Label graphTitle = new Label("Graphics:", skin.get("north", Label.LabelStyle.class));
		graphTitle.setX(10);
		graphTitle.setY(Config.screenHeight - (Config.screenHeight * 500 / 800));
		stage.addActor(graphTitle);	
		
		Label graphName = new Label("Dmitri Volkov", skin.get("north", Label.LabelStyle.class));
		graphName.setX(200 * Config.scaleX);
		graphName.setY(Config.screenHeight - (Config.screenHeight * 540 / 800));
		stage.addActor(graphName);	
		
		Label musicTitle = new Label("Music/sound design:", skin.get("north", Label.LabelStyle.class));
		musicTitle.setX(10);
		musicTitle.setY(Config.screenHeight - (Config.screenHeight * 600 / 800));
		stage.addActor(musicTitle);	
		
		Label musicName = new Label("Oleg Kuznets", skin.get("north", Label.LabelStyle.class));
		musicName.setX(200 * Config.scaleX);
		musicName.setY(Config.screenHeight - (Config.screenHeight * 640 / 800));
		stage.addActor(musicName);	
		
		// The stage, not this screen, receives input, so the screen's own InputProcessor methods
		// are not reached through this registration.
		Gdx.input.setInputProcessor(stage);
        // Catching the back key keeps Android from handling it itself, so it reaches the stage's
        // keyUp.
        Gdx.input.setCatchBackKey(true);
	}

	@Override
	public final void dispose() {
		texture.dispose();
		skin.dispose();
		batch.dispose();
		stage.dispose();
	}

	@Override
	public final void hide() {
		System.out.println("RatingScreen is hide!");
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
		switch(keycode){
		// Back and Escape fall through to the same case, and false leaves the event unconsumed.
		case Keys.BACK:
		case Keys.ESCAPE:
			this.backPressed = true;
			break;
		}
		return false;
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void render(float delta) {
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final boolean scrolled(int amount) {
		System.out.println(amount + " scroll");
		return false;
	}

	@Override
	public final void show() {
		gl.glClearColor(0, 0, 0, 0);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		backgroundSprite.draw(batch);
		buttonSprite.draw(batch);
		headerSprite.draw(batch);
		// The batch must be ended before stage.draw, which begins the same batch itself and would
		// fail if it were still drawing.
		batch.end();
		stage.draw();
		

	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		System.out.println(x + " drag " + y + " " + pointer);
		return false;
	}

	@Override
	public final boolean touchMoved(int x, int y) {
		System.out.println(x + " move " + y);
		return false;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

}
