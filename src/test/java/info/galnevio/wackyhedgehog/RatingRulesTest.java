/*
 * Checks RatingScreen's rating table rules against a known table written fresh before each test.
 * The setup gives every level 10 rows with scores 100 down to 10. The cases check load back,
 * merging a known name, sorting in a new name and dropping the lowest row, and turning a time into
 * an award. They read the private static map by reflection after reloading it from the file.
 */
package info.galnevio.wackyhedgehog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class RatingRulesTest {

	/**
	 * Row n of every level scores 100 - 10n, with award 1 and time 02:00; levels are numbered from
	 * 1 here.
	 */
	@Before
	public void freshTable () {
		Harness.init();
		for (int level = 1; level <= 23; level++) {
			Array<Rating> rows = new Array<Rating>();
			for (int row = 0; row < 10; row++) rows.add(new Rating("Row" + row + "L" + level, "02:00", 100 - row * 10, (byte) 1));
			RatingScreen.saveRatings(rows, level, level != 1, false);
		}
	}

	@Test
	public void savedTablesLoadBackForAll23Levels () {
		assertTrue(RatingScreen.loadRatings());
		// The map is keyed from 0, so key 22 is level 23 and row 3 there scores 100 - 30 = 70.
		Map<Integer, Array<Rating>> ratings = ratings();
		assertEquals(23, ratings.size());
		Rating row = ratings.get(22).get(3);
		assertEquals("Row3L23", row.name);
		assertEquals("02:00", row.time);
		assertEquals(70, row.score);
		assertEquals(1, row.award);
	}

	@Test
	public void knownNameKeepsItsBestScoreAwardAndTime () {
		// Row2L1 holds 80; a lower 50 in 00:50 keeps the 80 but takes the better award 4 and
		// faster time. A later 95 in 01:50 raises only the score and moves the row to index 1,
		// below Row0's 100.
		RatingScreen.addRating("Row2L1", 50, "00:50", 0);
		Rating row = find(ratings().get(0), "Row2L1");
		assertEquals(80, row.score);
		assertEquals(4, row.award);
		assertEquals("00:50", row.time);
		RatingScreen.addRating("Row2L1", 95, "01:50", 0);
		row = find(ratings().get(0), "Row2L1");
		assertEquals(95, row.score);
		assertEquals(4, row.award);
		assertEquals("00:50", row.time);
		assertEquals("Row2L1", ratings().get(0).get(1).name);
	}

	@Test
	public void newNameIsSortedInAndTheLowestRowDropped () {
		// A score of 75 lands between 80 and 70 at index 3 with award 2 for 01:10. Row9L1 (10)
		// drops out, and a score of 1 is not kept at all.
		RatingScreen.addRating("Newcomer", 75, "01:10", 0);
		Array<Rating> level1 = ratings().get(0);
		assertEquals(10, level1.size);
		assertEquals("Newcomer", level1.get(3).name);
		assertEquals(2, level1.get(3).award);
		assertEquals("Row8L1", level1.get(9).name);
		RatingScreen.addRating("Slowpoke", 1, "09:00", 0);
		assertEquals(10, ratings().get(0).size);
		assertEquals(null, find(ratings().get(0), "Slowpoke"));
	}

	@Test
	public void awardFollowsTheLevelsTimeThresholds () throws Exception {
		// rankForTime is private. Each pair of times sits on either side of one of level 1's award
		// boundaries.
		Method rank = RatingScreen.class.getDeclaredMethod("rankForTime", String.class, int[].class);
		rank.setAccessible(true);
		int[] level1 = Config.levelTimes[0];
		String[] times = {"00:53", "00:54", "01:09", "01:10", "01:20", "01:21"};
		int[] awards = {4, 3, 3, 2, 2, 1};
		for (int i = 0; i < times.length; i++) assertEquals(times[i], awards[i], (byte) rank.invoke(null, times[i], level1));
	}

	@Test
	public void formatTimePadsMinutesAndSeconds () {
		// The argument is seconds, e.g. 125 is 2 minutes 5 seconds, "02:05".
		assertEquals("00:05", RatingScreen.formatTime(5));
		assertEquals("02:05", RatingScreen.formatTime(125));
		assertEquals("10:00", RatingScreen.formatTime(600));
	}

	/**
	 * Reloads before reading, so assertions see the table as stored in the file.
	 */
	private static Map<Integer, Array<Rating>> ratings () {
		RatingScreen.loadRatings();
		try {
			java.lang.reflect.Field field = RatingScreen.class.getDeclaredField("ratings");
			field.setAccessible(true);
			@SuppressWarnings("unchecked") Map<Integer, Array<Rating>> map = (Map<Integer, Array<Rating>>) field.get(null);
			return map;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns null when no row has the name, which the dropped-row check relies on.
	 */
	private static Rating find (Array<Rating> rows, String name) {
		for (Rating row : rows) if (row.name.equals(name)) return row;
		return null;
	}
}
