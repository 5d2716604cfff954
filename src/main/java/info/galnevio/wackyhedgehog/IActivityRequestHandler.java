/*
 * Lets the game code ask its host platform to show or hide ads.
 */
package info.galnevio.wackyhedgehog;

public interface IActivityRequestHandler
{
	void showAds(boolean show);
}
