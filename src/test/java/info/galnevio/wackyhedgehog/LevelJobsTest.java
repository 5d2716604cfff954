/*
 * Plays the game through GameMain with touches at pixel positions and rendered frames. It covers
 * loading and building a level, launching the hedgehog, the pause and sound buttons, escape,
 * passing or failing a level, reaching the credits, and pausing the app. Results are read from
 * private fields, rating.xml, settings.txt and the music mock.
 */
package info.galnevio.wackyhedgehog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.XmlReader;

import java.util.Map;

import org.junit.Test;

/** The level jobs through GameMain: loading, play, the end of a level. */
public class LevelJobsTest {
	static final int[] LEVEL_1 = {96, 128}, PAUSE = {427, 752}, SOUND = {357, 752}, EMPTY = {240, 300};

	/** From the main menu through the level map and the loading screen into a level. */
	private static GameScreen play (GameMain game, int[] levelButton) {
		// Harness.start leaves the main menu up, and PLAY opens the level map. A level map that is
		// already shown is kept, so a caller can page it first.
		if (!(Harness.screen(game) instanceof MenuScreen)) {
			Harness.tap(game, MenuJobsTest.PLAY);
		}
		// This is only a touch, not a tap. The loop then renders until the GameScreen appears and
		// gives up after 30 frames, in which case the cast fails.
		Harness.touch(levelButton[0], levelButton[1]);
		for (int frame = 0; frame < 30 && !(Harness.screen(game) instanceof GameScreen); frame++) Harness.frames(game, 1);
		return (GameScreen) Harness.screen(game);
	}

	private static Hedgehog hedgehog (GameScreen level) {
		return Harness.field(level, "hedgehog");
	}

	private static void climbAboveTheLava (GameMain game, GameScreen level) {
		Hedgehog hedgehog = hedgehog(level);
		Sprite lava = Harness.field(level, "lava");
		hedgehog.parentApple = null;
		hedgehog.phase = 0;
		// The hedgehog is cut loose from its apple and placed 3 units above the lava's top edge.
		// The two frames that follow let the level act on that height.
		hedgehog.body.setTransform(7, lava.getY() + lava.getHeight() + 3, 0);
		Harness.frames(game, 2);
	}

	@Test
	public void loadingShowsTheTimesAndBuildsTheLevelFromItsFiles () {
		GameMain game = Harness.start("Tester");
		Harness.tap(game, MenuJobsTest.PLAY);
		Harness.tap(game, LEVEL_1);
		LoadingScreen loading = (LoadingScreen) Harness.screen(game);
		assertEquals("00:53", ((Label) Harness.field(loading, "firstLabel")).getText().toString());
		assertEquals("01:20", ((Label) Harness.field(loading, "thirdLabel")).getText().toString());
		for (int frame = 0; frame < 30 && !(Harness.screen(game) instanceof GameScreen); frame++) Harness.frames(game, 1);
		GameScreen level = (GameScreen) Harness.screen(game);
		XmlReader.Element file = new XmlReader().parse(Gdx.files.internal("xml/levels.xml")).getChildByName("level1");
		Map<?, ?> apples = Harness.field(level, "apples");
		// The level's apple and bonus maps hold one entry per child of level1's apples and bonuses
		// in levels.xml. The hedgehog starts on the apple under key 0.
		assertEquals(file.getChildByName("apples").getChildCount(), apples.size());
		assertEquals(file.getChildByName("bonuses").getChildCount(), ((Map<?, ?>) Harness.field(level, "bonuses")).size());
		assertEquals(GameScreen.GAME_STATE_RUN, level.state);
		assertSame(apples.get(0), hedgehog(level).parentApple);
	}

	@Test
	public void aTapLaunchesTheHedgehogToTheNextApple () throws InterruptedException {
		GameMain game = Harness.start("Tester");
		GameScreen level = play(game, LEVEL_1);
		Hedgehog hedgehog = hedgehog(level);
		Map<?, ?> apples = Harness.field(level, "apples");
		Apple from = (Apple) apples.get(0), to = (Apple) apples.get(1);
		// Aims the hedgehog at the next apple. The angle is the direction from one apple to the
		// other in degrees, minus the starting apple's own turn.
		hedgehog.orbitAngle = MathUtils.atan2(to.position.y - from.position.y, to.position.x - from.position.x) * MathUtils.radDeg - from.angle;
		Harness.frames(game, 1);
		Thread.sleep(40);
		Harness.tap(game, EMPTY);
		assertNull(hedgehog.parentApple);
		assertEquals(BodyType.DynamicBody, hedgehog.body.getType());
		// The tap frees the hedgehog as a dynamic body. Up to 120 frames let it fly until a
		// contact gives it the second apple and landing phase 1.
		for (int frame = 0; frame < 120 && hedgehog.parentApple == null; frame++) Harness.frames(game, 1);
		assertSame(to, hedgehog.parentApple);
		assertEquals(1, hedgehog.phase);
	}

	@Test
	public void pauseAndSoundButtonsAndEscape () {
		GameMain game = Harness.start("Tester");
		Settings.soundEnabled = true;
		GameScreen level = play(game, LEVEL_1);
		Harness.touch(PAUSE[0], PAUSE[1]);
		assertEquals(GameScreen.GAME_STATE_PAUSE, level.state);
		Harness.touch(PAUSE[0], PAUSE[1]);
		assertEquals(GameScreen.GAME_STATE_RUN, level.state);
		Harness.touch(SOUND[0], SOUND[1]);
		assertFalse(Settings.soundEnabled);
		verify(Settings.music).stop();
		Harness.touch(SOUND[0], SOUND[1]);
		assertTrue(Settings.soundEnabled);
		assertEquals(GameScreen.GAME_STATE_RUN, level.state);
		Harness.input.processor.keyUp(Keys.ESCAPE);
		// Escape is sent as a keyUp straight to the input processor. The move back to
		// MainMenuScreen shows after one frame.
		Harness.frames(game, 1);
		assertTrue(Harness.screen(game) instanceof MainMenuScreen);
	}

	@Test
	public void passingRecordsTheRatingAndLoadsTheNextLevel () {
		GameMain game = Harness.start("Tester");
		GameScreen level = play(game, LEVEL_1);
		climbAboveTheLava(game, level);
		assertEquals(GameScreen.GAME_STATE_LEVEL_PASS, level.state);
		Harness.tap(game, EMPTY);
		// Tapping the pass screen loads level 2 and raises Settings.difficulty to 2. The level-1
		// result is written as the first row of the first entry in rating.xml.
		assertEquals(2, (byte) Harness.field(Harness.screen(game), "level"));
		assertEquals(2, Settings.difficulty);
		XmlReader.Element row = new XmlReader().parse(Gdx.files.local("rating.xml")).getChild(0).getChild(0);
		assertEquals("Tester", row.get("name"));
		assertEquals(4, row.getInt("award"));
		assertTrue(row.getInt("score") > 0);
	}

	@Test
	public void aSplatAndATapReplayTheLevel () {
		GameMain game = Harness.start("Tester");
		GameScreen level = play(game, LEVEL_1);
		hedgehog(level).phase = 6;
		Harness.frames(game, 1);
		assertEquals(GameScreen.GAME_STATE_FINISH, level.state);
		Harness.tap(game, EMPTY);
		assertEquals(1, (byte) Harness.field(Harness.screen(game), "level"));
	}

	@Test
	public void passingTheLastLevelOpensTheCredits () {
		GameMain game = Harness.start("Tester");
		for (int level = 0; level < 22; level++) RatingScreen.addRating("Tester", 1, "01:00", level);
		Harness.tap(game, MenuJobsTest.PLAY);
		// Ratings are stored for level indices 0 to 21 first. Then two leftward drags, each
		// followed by a frame, move the level map on before the level at {240, 304} is picked.
		for (int page = 0; page < 2; page++) {
			Harness.input.processor.touchDown(400, 400, 0, 0);
			Harness.input.processor.touchDragged(50, 400, 0);
			Harness.input.processor.touchUp(50, 400, 0, 0);
			Harness.frames(game, 1);
		}
		GameScreen level = play(game, new int[] {240, 304});
		climbAboveTheLava(game, level);
		// On this level the climb ends in GAME_STATE_NEW_LEVEL rather than LEVEL_PASS, and the tap
		// after it opens the credits.
		assertEquals(GameScreen.GAME_STATE_NEW_LEVEL, level.state);
		Harness.tap(game, EMPTY);
		assertTrue(Harness.screen(game) instanceof CreditsScreen);
	}

	@Test
	public void pauseSavesAndResumeComesBackPaused () throws InterruptedException {
		GameMain game = Harness.start("Tester");
		Settings.soundEnabled = true;
		GameScreen level = play(game, LEVEL_1);
		Label clock = Harness.field(level, "timeLabel");
		// Frames with 10 ms waits run until the clock shows one second, so there is time on it to
		// check after the pause.
		for (int frame = 0; frame < 300 && !clock.getText().toString().equals("00:01"); frame++) {
			Harness.frames(game, 1);
			Thread.sleep(10);
		}
		Gdx.files.local("settings.txt").delete();
		// Deleting settings.txt and clearing the mock's calls mean the checks below see only what
		// pause and resume do.
		clearInvocations(Settings.music);
		game.pause();
		verify(Settings.music).pause();
		assertTrue(Gdx.files.local("settings.txt").exists());
		game.resume();
		verify(Settings.music).play();
		assertEquals(GameScreen.GAME_STATE_PAUSE, level.state);
		// The clock stands still while paused and goes on from where it stood.
		Thread.sleep(1500);
		Harness.tap(game, EMPTY);
		assertEquals(GameScreen.GAME_STATE_RUN, level.state);
		// The 1.5 s spent paused doesn't reach the clock, which still reads 00:01 after the tap
		// resumes play.
		assertEquals("00:01", clock.getText().toString());
		Settings.soundEnabled = false;
		clearInvocations(Settings.music);
		game.pause();
		game.resume();
		verify(Settings.music, never()).play();
	}
}
