/*
 * Sorts ratings by score in descending order, highest score first.
 */
package info.galnevio.wackyhedgehog;

import java.util.Comparator;

final class ScoreComparator implements Comparator<Rating> {

	@Override
	public final int compare (Rating arg0, Rating arg1) {
		return (arg1.score - arg0.score);
	}

}
