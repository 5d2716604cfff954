/*
 * Drives the game's menus end to end, starting GameMain through Harness and feeding touches and
 * key presses to its input processor, then reading the current screen after each step. The tests
 * share static state in Settings and RatingScreen and the local files settings.txt and rating.xml.
 * Each test asserts on what that state holds after the menus run. The cases cover the first-start
 * name prompt and rating table, moves between screens, the settings controls and their saved file,
 * level unlocking on the map, and the score board totals.
 */
package info.galnevio.wackyhedgehog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.utils.XmlReader;

import org.junit.Test;

/** The menu jobs through GameMain, with touches and keys sent as the backend sends them. */
public class MenuJobsTest {
	/**
	 * Touch points in screen pixels for the main menu's three buttons and the back button shared
	 * by the map, score, and credits screens.
	 */
	static final int[] PLAY = {236, 600}, OPTIONS = {390, 708}, SCORES = {150, 740}, BACK = {375, 760};

	/**
	 * Sends Escape as a key release, runs one frame, then returns whatever screen is current.
	 */
	private static BaseScreen escape (GameMain game) {
		Harness.input.processor.keyUp(Keys.ESCAPE);
		Harness.frames(game, 1);
		return Harness.screen(game);
	}

	@Test
	public void firstStartWritesTheRatingsAndAsksForAName () {
		// With no answer to the name prompt, the test expects the default name "Player".
		Harness.input.answer = null;
		GameMain game = Harness.start(null);
		assertTrue(Harness.screen(game) instanceof MainMenuScreen);
		assertEquals("Player", Settings.playerName);
		// The new rating.xml must hold 23 level elements of 10 rows each; the last row of the last
		// level is named "Player Unknown".
		XmlReader.Element ratings = new XmlReader().parse(Gdx.files.local("rating.xml"));
		assertEquals(23, ratings.getChildCount());
		assertEquals(10, ratings.getChild(22).getChildCount());
		assertEquals("Player Unknown", ratings.getChild(22).getChild(9).get("name"));
		// settings.txt is checked only after pause, so pause is what writes the name out here.
		game.pause();
		assertTrue(Gdx.files.local("settings.txt").readString().startsWith("Player"));

		// A stored name is given and the prompt answer differs, so "Stored" surviving shows the
		// prompt answer is not used.
		Harness.input.answer = "Somebody else";
		Harness.start("Stored");
		assertEquals("Stored", Settings.playerName);
	}

	@Test
	public void aButtonOpensItsScreenOnlyWhenReleasedOnIt () {
		GameMain game = Harness.start("Tester");
		// Pressing on Play and releasing far away at (240, 50) must leave the main menu in place
		// with Play still visible.
		Harness.input.processor.touchDown(PLAY[0], PLAY[1], 0, 0);
		Harness.input.processor.touchUp(240, 50, 0, 0);
		Harness.frames(game, 1);
		assertTrue(Harness.screen(game) instanceof MainMenuScreen);
		Button play = Harness.field(Harness.screen(game), "playButton");
		assertTrue(play.isVisible());

		// Each screen is opened and left once by its back button and once by Escape.
		assertTrue(Harness.tap(game, PLAY) instanceof MenuScreen);
		assertTrue(Harness.tap(game, BACK) instanceof MainMenuScreen);
		assertTrue(Harness.tap(game, OPTIONS) instanceof SettingsScreen);
		assertTrue(escape(game) instanceof MainMenuScreen);
		assertTrue(Harness.tap(game, SCORES) instanceof RatingScreen);
		assertTrue(Harness.tap(game, BACK) instanceof MainMenuScreen);
		assertTrue(Harness.tap(game, PLAY) instanceof MenuScreen);
		assertTrue(escape(game) instanceof MainMenuScreen);
		assertTrue(Harness.tap(game, SCORES) instanceof RatingScreen);
		assertTrue(escape(game) instanceof MainMenuScreen);
	}

	@Test
	public void settingsStoreTheNameAndVolumesAndOpenTheCredits () {
		GameMain game = Harness.start("Tester");
		// Difficulty starts at 5 so the check that it reads 1 after a new name shows the name
		// change reset it.
		Settings.difficulty = 5;
		Harness.tap(game, OPTIONS);
		// Drags the music slider left from x 100 to 60; the volume must fall below 20 and reach
		// the music as a fraction, e.g. 15 becomes 0.15f.
		Harness.input.processor.touchDown(100, 342, 0, 0);
		Harness.input.processor.touchDragged(60, 342, 0);
		Harness.input.processor.touchUp(60, 342, 0, 0);
		assertTrue(Settings.musicVolume < 20);
		verify(Settings.music, atLeastOnce()).setVolume(Settings.musicVolume / 100f);
		Harness.touch(395, 472);
		assertTrue(Settings.effectsVolume > 90);
		Harness.input.answer = "Zed";
		// Touches the name field; the prompt answers "Zed".
		Harness.touch(140, 575);
		assertEquals("Zed", Settings.playerName);
		assertEquals(1, Settings.difficulty);

		// (386, 625) is the credits button on the settings screen.
		assertTrue(Harness.tap(game, new int[] {386, 625}) instanceof CreditsScreen);
		assertTrue(Harness.tap(game, BACK) instanceof MainMenuScreen);
		assertTrue(Harness.tap(game, OPTIONS) instanceof SettingsScreen);
		assertTrue(Harness.tap(game, new int[] {386, 625}) instanceof CreditsScreen);
		assertTrue(escape(game) instanceof MainMenuScreen);
		game.dispose();
		String[] saved = Gdx.files.local("settings.txt").readString().split("\\R");
		assertEquals("Zed", saved[0]);
		assertEquals(Byte.toString(Settings.musicVolume), saved[3]);
		assertEquals(Byte.toString(Settings.effectsVolume), saved[4]);
	}

	@Test
	public void aLevelUnlocksAfterAnAwardOnTheOneBefore () {
		GameMain game = Harness.start("Tester");
		// One rating on the first level, index 0; tapping the third level at (336, 128) keeps the
		// map, while the second at (216, 128) opens loading for level 2.
		RatingScreen.addRating("Tester", 40, "01:00", 0);
		MenuScreen map = (MenuScreen) Harness.tap(game, PLAY);
		assertEquals(1, map.stars[1]);
		assertEquals(0, map.stars[2]);
		assertSame(map, Harness.tap(game, new int[] {336, 128}));
		assertTrue(Harness.tap(game, new int[] {216, 128}) instanceof LoadingScreen);
		// The field comes back generic, so it is cast to byte before comparing.
		assertEquals(2, (byte) Harness.field(Harness.screen(game), "level"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void scoreBoardSumsLevelOneNamesOverAllLevels () {
		GameMain game = Harness.start("Tester");
		// Ann's two scores of 30, on levels 1 and 6, add to 60 and put her above Bob's 50. Tester
		// has no row and must not be listed.
		RatingScreen.addRating("Ann", 30, "01:00", 0);
		RatingScreen.addRating("Ann", 30, "01:00", 5);
		RatingScreen.addRating("Bob", 50, "01:00", 0);
		Harness.tap(game, SCORES);
		Stage stage = Harness.field(Harness.screen(game), "stage");
		java.util.List<List<Object>> lists = new java.util.ArrayList<List<Object>>();
		// The first List on the stage holds names and the second holds the scores in the same
		// order.
		for (Actor actor : stage.getActors()) if (actor instanceof List) lists.add((List<Object>) actor);
		assertEquals("Ann", lists.get(0).getItems().get(0));
		assertEquals("60", lists.get(1).getItems().get(0));
		assertEquals("Bob", lists.get(0).getItems().get(1));
		assertFalse(lists.get(0).getItems().contains("Tester", false));
	}
}
