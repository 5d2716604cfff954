/*
 * Checks that Settings.save writes five values, one per line, in a fixed order, and that
 * Settings.load reads them back into the static fields. A file holding only the name must leave
 * the fields after it as they were.
 */
package info.galnevio.wackyhedgehog;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void savedSettingsLoadBackInTheFilesOrder () {
		Harness.init();
		Settings.playerName = "Ann";
		Settings.difficulty = 7;
		Settings.soundEnabled = false;
		Settings.musicVolume = 20;
		Settings.effectsVolume = 90;
		Settings.save();
		// Carriage returns are stripped so the check holds for either line ending.
		assertEquals("Ann\n7\nfalse\n20\n90\n", Gdx.files.local("settings.txt").readString().replace("\r", ""));
		// Every field is set to a different value first, so the asserts prove load restored them.
		Settings.playerName = null;
		Settings.difficulty = 1;
		Settings.soundEnabled = true;
		Settings.musicVolume = 50;
		Settings.effectsVolume = 50;
		Settings.load();
		assertEquals("Ann", Settings.playerName);
		assertEquals(7, Settings.difficulty);
		assertEquals(false, Settings.soundEnabled);
		assertEquals(20, Settings.musicVolume);
		assertEquals(90, Settings.effectsVolume);
	}

	@Test
	public void fileCutShortAfterTheNameKeepsTheOtherValues () {
		Harness.init();
		Gdx.files.local("settings.txt").writeString("Cut\n", false);
		Settings.difficulty = 3;
		Settings.musicVolume = 33;
		Settings.load();
		assertEquals("Cut", Settings.playerName);
		assertEquals(3, Settings.difficulty);
		assertEquals(33, Settings.musicVolume);
		// Settings fields are static and shared between tests, so sound is switched back on.
		Settings.soundEnabled = true;
	}
}
