/* Stand-in for the old AdMob SDK's banner size (see AdView): the standard banner, in dp. */
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	final int width, height;

	private AdSize (int width, int height) {
		this.width = width;
		this.height = height;
	}
}
