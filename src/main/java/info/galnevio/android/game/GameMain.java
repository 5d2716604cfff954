/*
 * Top-level libGDX listener that holds the current screen and moves between menu, levels,
 * settings, credits, rating, gameplay and result screens. Each screen only raises boolean flags;
 * render polls the flags of whichever screen is current, builds the next screen, hands it to
 * switchScreen (which pauses and disposes the old one) and sets back-key catching, which is off
 * only when the menu is shown. create loads assets, sounds and music and seeds a placeholder score
 * table; pause stops music and releases assets, and resume reloads them.
 */
package info.galnevio.android.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

public class GameMain implements ApplicationListener {
	/**
	 * Static host hooks; in this class they are used only to show or hide ads.
	 */
	static GameHost game;
	private MenuScreen menuScreen;
	private SettingsScreen settingsScreen;
	private RatingScreen ratingScreen;
	private CreditsScreen creditsScreen;
	private LevelsScreen levelsScreen;
	private ResultScreen resultScreen;
	/**
	 * Screen rendered each frame; it is replaced only through switchScreen.
	 */
	private BaseScreen screen;
	private GameplayScreen gameplayScreen;
	/**
	 * Level number, counted from 1, passed to GameplayScreen; it is taken from the levels screen
	 * and can be advanced from the result screen.
	 */
	private byte level;
	/**
	 * Counts down the first 100 render calls, during which Layout.scale follows the frame rate.
	 */
	private static int warmupFrames=100;

	public GameMain(GameHost game_in) {
		game = game_in;
	}

	@Override
	public void create() {
		// The menu starts with the back key left to the system, matching the menu transitions
		// below.
		Gdx.input.setCatchBackKey(false);
		menuScreen = new MenuScreen();
		screen = menuScreen;
		Assets.load();
		game.setAdVisible(true);
		
		// The name is asked for only when none is stored; the listener gets the text later,
		// without blocking create.
		if (Assets.playerName==null) Gdx.input.getTextInput(new NameInputListener(),"Enter your name","Player");   
		
		Assets.music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.ogg"));
		Assets.music.setLooping(true);
		// Volume settings are divided by 100, so a setting of 80 gives 0.8f.
		Assets.music.setVolume(Assets.musicVolume/100f);
		
		if (Assets.musicOn) Assets.music.play();
		
		Assets.jumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/jump.ogg"));		
		Assets.noJumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/nojump.ogg"));
		Assets.dzinSound = Gdx.audio.newSound(Gdx.files.internal("sounds/dzin.ogg"));
		Assets.deadSound = Gdx.audio.newSound(Gdx.files.internal("sounds/dead.ogg"));	
		Assets.winSound = Gdx.audio.newSound(Gdx.files.internal("sounds/win.ogg"));		
		
		
		// Looping effects use Music rather than Sound and take the sound volume, not the music
		// volume.
		Assets.buzzingMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/buzzing.ogg"));
		Assets.buzzingMusic.setLooping(true);
		Assets.buzzingMusic.setVolume(Assets.soundVolume/100f);
		
		Assets.waterMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/water_bubbles.ogg"));
		Assets.waterMusic.setLooping(true);
		Assets.waterMusic.setVolume(Assets.soundVolume/100f);

		// When the rating file is missing or fails validation, all 23 levels get 10 placeholder
		// entries; levels are numbered from 1, so i=0 writes level 1 with the last argument false.
		if ((!Gdx.files.local("rating.xml").exists())||(!RatingScreen.isValid())){
			for(int i=0;i<23;i++){
				Array<ScoreEntry> scores = new Array<ScoreEntry>();
				for(int j=0;j<10;j++){
					scores.add(new ScoreEntry("Player Unknown", "99:00", 0, (byte)0));
				}		
				if (i==0){
					RatingScreen.writeScores(scores, i+1, false);
				}else{
					RatingScreen.writeScores(scores, i+1, true);
				}
			}
		}
	}

	@Override
	public void dispose() {
		Assets.release();
		screen.dispose();
		System.out.println("dispose!");
	}

	@Override
	public void pause() {
		// Assets are released here and loaded again in resume.
		Assets.music.stop();
		Assets.release();
		System.out.println("pause!");
	}

	@Override
	public void render() {
		
		// Above 30 fps the scale becomes 0.667 times fps; at 60 fps that is about 40.
		if (warmupFrames>0){
			if (Gdx.graphics.getFramesPerSecond()>30) Layout.scale = 0.667f*Gdx.graphics.getFramesPerSecond();
			warmupFrames--;
		}
		// The blocks run in order and each compares against the current screen, so a screen
		// switched to earlier in the frame is checked by the later blocks.
		if (screen.id().equals(menuScreen.id())) {
			
			if (menuScreen.startLevels) {
				levelsScreen=new LevelsScreen();
				switchScreen(levelsScreen);			
				Gdx.input.setCatchBackKey(true);
			}
			
			if (menuScreen.startSettings) {
				settingsScreen=new SettingsScreen();
				switchScreen(settingsScreen);	
				Gdx.input.setCatchBackKey(true);
			}
			
			if (menuScreen.startRating) {
				ratingScreen=new RatingScreen();
				switchScreen(ratingScreen);	
				Gdx.input.setCatchBackKey(true);
			}

		} 
		// The gameplay screen exists only once a level has been started.
		if ((gameplayScreen!=null) && (screen.id().equals(gameplayScreen.id()))) {		

			if (gameplayScreen.exitToMenu){
				menuScreen = new MenuScreen();
				switchScreen(menuScreen);
				Gdx.input.setCatchBackKey(false);
			}else if(gameplayScreen.finished){
				// The result screen is built by the gameplay screen, not here.
				resultScreen = gameplayScreen.result;
				switchScreen(resultScreen);
				Gdx.input.setCatchBackKey(true);
			}
		}
		
		// Ads are hidden while the result screen is shown and shown again on any other screen once
		// a result screen has existed.
		if (resultScreen!=null){
			if (screen.id().equals(resultScreen.id())) {		
				game.setAdVisible(false);
				if (resultScreen.toMenu){
					menuScreen = new MenuScreen();
					switchScreen(menuScreen);
					Gdx.input.setCatchBackKey(false);
				}else if(resultScreen.toLevels){
					levelsScreen = new LevelsScreen();
					switchScreen(levelsScreen);	
					Gdx.input.setCatchBackKey(true);
				}else if (resultScreen.nextLevel){
					// With outcome 3 the same level is rebuilt; any other outcome moves to the
					// next level.
					if (resultScreen.outcome!=3) level++;
					gameplayScreen = new GameplayScreen(level);
					switchScreen(gameplayScreen);
					Gdx.input.setCatchBackKey(true);
				}
			}else{
				game.setAdVisible(true);
			}
		}
		
		if ((settingsScreen!=null) && screen.id().equals(settingsScreen.id())) {
			
			if (settingsScreen.back) {
				menuScreen = new MenuScreen();
				switchScreen(menuScreen);
				Gdx.input.setCatchBackKey(false);
			}else if(settingsScreen.openCredits){
				creditsScreen = new CreditsScreen();
				switchScreen(creditsScreen);	
				Gdx.input.setCatchBackKey(true);
			}
		}
		
		if ((creditsScreen!=null) && screen.id().equals(creditsScreen.id())) {
			
			if (creditsScreen.back) {
				menuScreen = new MenuScreen();
				switchScreen(menuScreen);
				Gdx.input.setCatchBackKey(false);
			}
		}
		
		if ((levelsScreen!=null) && screen.id().equals(levelsScreen.id())) {
			
			if (levelsScreen.back) {
				menuScreen = new MenuScreen();
				switchScreen(menuScreen);	
				Gdx.input.setCatchBackKey(false);
			}else if(levelsScreen.startGame){
				level = levelsScreen.selectedLevel;
				gameplayScreen = new GameplayScreen(level);
				switchScreen(gameplayScreen);	
				Gdx.input.setCatchBackKey(true);
			}
		}
		
		if ((ratingScreen!=null) && screen.id().equals(ratingScreen.id())) {
			
			if (ratingScreen.back) {
				menuScreen = new MenuScreen();
				switchScreen(menuScreen);
				Gdx.input.setCatchBackKey(false);
			}
		}

		// Render uses the frame delta, then show is called again on every frame.
		screen.render(Gdx.graphics.getDeltaTime());
		screen.show();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		Assets.load();
		if (Assets.musicOn) Assets.music.play();
		screen.resume();
		System.out.println("resume");
	}
	
	/**
	 * Pauses and disposes the outgoing screen before replacing it; callers create nextScreen first
	 * and set back-key catching afterwards.
	 */
	private void switchScreen(BaseScreen nextScreen) {
		screen.pause();
		screen.dispose();
		screen = nextScreen;
	}
}
