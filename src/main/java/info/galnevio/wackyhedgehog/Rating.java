package info.galnevio.wackyhedgehog;

/**
 * One row of a level's score table in rating.xml. The time is kept as "MM:SS".
 */
final class Rating {
	String name;
	String time;
	int score;
	byte award;

	Rating (String name, String time, int score, byte award) {
		this.name = name;
		this.time = time;
		this.score = score;
		this.award = award;
	}
}
