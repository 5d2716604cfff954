/*
 * Runs the game as a libGDX listener. create loads settings, audio and the rating tables, and
 * render runs a per-frame state machine over the screens. Screens only raise flags such as
 * playRequested, backPressed or finished. render polls the flags of the current screen, which it
 * identifies by class, builds the next screen and swaps it in through setScreen. After the checks,
 * it calls the current screen's render and show. Settings and the sound objects live in static
 * Settings fields that all screens share.
 */
package info.galnevio.wackyhedgehog;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

/** 
 * This class is the entry point. Every game start from here.
 * 
 */
public class GameMain implements ApplicationListener {

	/**
	 * The field is static, so the warm-up counts down once per process. While it is above zero,
	 * render only samples the frame rate and draws no screen.
	 */
	private static int				introFrames	= 100;

	private BaseScreen				screen;

	private MainMenuScreen			menuScreen;
	private SettingsScreen			settingsScreen;
	private RatingScreen			scoreScreen;
	private CreditsScreen			creditsScreen;
	private MenuScreen				mapScreen;
	private GameScreen				gameScreen;
	private LoadingScreen			loadingScreen;

	private byte					level;
            private IActivityRequestHandler adHandler;

	public GameMain(IActivityRequestHandler adHandler)
        {
            this.adHandler = adHandler;
        }
        
        /**
         * Requires screen to be non-null, which create ensures by starting on the main menu. The
         * old screen is paused and disposed before it is replaced, so its flags are never read
         * again.
         */
        private void setScreen(BaseScreen newScreen) {
		screen.pause();
		screen.dispose();
		screen = newScreen;
	}

	@Override
	public void create() {
		// The main menu leaves the back key to the system; every other screen turns catching on so
		// that back reaches the screen.
		Gdx.input.setCatchBackKey(false);
		menuScreen = new MainMenuScreen();
		screen = menuScreen;
		// Settings must be loaded before playerName is tested and before musicVolume is read.
		Settings.load();
                
                adHandler.showAds(true);

		if (Settings.playerName == null) {
			Gdx.input.getTextInput(new PlayerNameListener(this), "Enter your name", "Player", "");
		}
		Settings.music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.mp3"));
		Settings.music.setLooping(true);
		// The stored volume runs from 0 to 100, so 75 becomes 0.75.
		Settings.music.setVolume((float) Settings.musicVolume / 100.0f);
		if (Settings.soundEnabled) {
			Settings.music.play();
		}
		Settings.jumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/jump.mp3"));
		Settings.noJumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/nojump.mp3"));
		Settings.pickupSound = Gdx.audio.newSound(Gdx.files.internal("sounds/dzin.mp3"));
		Settings.loseSound = Gdx.audio.newSound(Gdx.files.internal("sounds/dead.ogg"));
		Settings.winSound = Gdx.audio.newSound(Gdx.files.internal("sounds/win.mp3"));
		
		// When the rating file is missing or fails to load, 23 tables of 10 placeholder entries
		// are written, numbered 1 to 23. Only table 1 gets false as the third argument.
		if (!Gdx.files.local("rating.xml").exists() || !RatingScreen.loadRatings()) {
			for (int level = 0; level < 23; level++) {
				Array<Rating> newRating = new Array<Rating>();
				for (int ratingPosition = 0; ratingPosition < 10; ratingPosition++) {
					newRating.add(new Rating("Player Unknown", "99:00", 0, (byte) 0));
				}
				if (level == 0) {
					RatingScreen.saveRatings(newRating, level + 1, false, false);
				} else {
					RatingScreen.saveRatings(newRating, level + 1, true, false);
				}
			}
		}
	}

	@Override
	public void dispose() {
		// Settings are saved before the screen and the sounds are released.
		Settings.save();
		screen.dispose();
		Settings.music.dispose();
		Settings.jumpSound.dispose();
		Settings.noJumpSound.dispose();
		Settings.pickupSound.dispose();
		Settings.loseSound.dispose();
		Settings.winSound.dispose();
	}

	@Override
	public void pause() {
		Settings.music.pause();
		Settings.save();
	}

	@Override
	public void render() {

		if (introFrames > 0) {
			introFrames--;
			// During warm-up the step rate follows the frame rate: 60 fps gives 60 * 0.667 = about 40.
			Config.stepRate = Gdx.graphics.getFramesPerSecond() * 0.667f;
		} else {
			// Screens are matched by class, not by instance. The blocks run in order, so a switch
			// made in one block is already the current screen when later blocks test it in the
			// same frame.
			if (screen.getClass() == menuScreen.getClass()) {
				if (menuScreen.playRequested == true) {
					mapScreen = new MenuScreen();
					setScreen(mapScreen);
					Gdx.input.setCatchBackKey(true);
				}
				if (menuScreen.optionsRequested == true) {
					settingsScreen = new SettingsScreen();
					setScreen(settingsScreen);
					Gdx.input.setCatchBackKey(true);
				}
				if (menuScreen.scoresRequested == true) {
					scoreScreen = new RatingScreen();
					setScreen(scoreScreen);
					Gdx.input.setCatchBackKey(true);
				}
			}

			if (loadingScreen != null) {
				if (screen.getClass() == loadingScreen.getClass()) {
					if (loadingScreen.backPressed == true) {
						menuScreen = new MainMenuScreen();
						setScreen(menuScreen);
						Gdx.input.setCatchBackKey(false);
					} else if (loadingScreen.finished == true) {

						// The level's own GameScreen instance becomes the current screen; no new
						// one is built.
						gameScreen = loadingScreen.gameScreen;
						setScreen(gameScreen);
						Gdx.input.setCatchBackKey(true);
					}
				}
			}

			if (gameScreen != null) {
				if (screen.getClass() == gameScreen.getClass()) {
					if (gameScreen.backPressed == true) {
						menuScreen = new MainMenuScreen();
						setScreen(menuScreen);
						Gdx.input.setCatchBackKey(false);
					} else if (gameScreen.creditsRequested == true) {
						creditsScreen = new CreditsScreen();
						setScreen(creditsScreen);
						Gdx.input.setCatchBackKey(true);
					} else if (gameScreen.finished == true) {
						// Unless state is 3, the level advances before the next LoadingScreen is
						// built; with state 3 the same level is loaded again.
						if (gameScreen.state != 3) {
							level++;
						}
						loadingScreen = new LoadingScreen(level);
						setScreen(loadingScreen);
						Gdx.input.setCatchBackKey(true);
					}
				}
			}

			if (settingsScreen != null) {
				if (screen.getClass() == settingsScreen.getClass()) {
					if (settingsScreen.backPressed == true) {
						menuScreen = new MainMenuScreen();
						setScreen(menuScreen);
						Gdx.input.setCatchBackKey(false);
					} else if (settingsScreen.creditsRequested == true) {
						creditsScreen = new CreditsScreen();
						setScreen(creditsScreen);
						Gdx.input.setCatchBackKey(true);
					}
				}
			}

			if (creditsScreen != null) {
				if (screen.getClass() == creditsScreen.getClass()) {
					if (creditsScreen.backPressed == true) {
						menuScreen = new MainMenuScreen();
						setScreen(menuScreen);
						Gdx.input.setCatchBackKey(false);
					}
				}
			}

			if (mapScreen != null) {
				if (screen.getClass() == mapScreen.getClass()) {
					if (mapScreen.backPressed == true) {
						menuScreen = new MainMenuScreen();
						setScreen(menuScreen);
						Gdx.input.setCatchBackKey(false);
					} else if (mapScreen.levelChosen == true) {
						// The chosen level is kept so that a finished game can advance from it.
						level = mapScreen.selectedLevel;
						loadingScreen = new LoadingScreen(level);
						setScreen(loadingScreen);
						Gdx.input.setCatchBackKey(true);
					}
				}
			}

			if (scoreScreen != null) {
				if (screen.getClass() == scoreScreen.getClass()) {
					if (scoreScreen.backPressed == true) {
						menuScreen = new MainMenuScreen();
						setScreen(menuScreen);
						Gdx.input.setCatchBackKey(false);
					}
				}
			}
            
			// show is called every frame, after render; SettingsScreen does all of its drawing in
			// show.
			screen.render(Gdx.graphics.getDeltaTime());
			screen.show();
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {
		// The music restarts based on the soundEnabled value held before Settings is reloaded.
		if (Settings.soundEnabled) {
			Settings.music.play();
		}
		Settings.load();
		screen.resume();
	}

}
