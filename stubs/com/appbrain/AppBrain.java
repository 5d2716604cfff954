/*
 * Stand-in for the AppBrain ad SDK, which can't be had here: no network, no ads. It only logs what
 * the activity asks of it.
 */
package com.appbrain;

import android.content.Context;
import android.util.Log;

public final class AppBrain {
	private static final Ads ADS = new Ads();

	public static void init (Context context) {
		Log.i("AppBrain", "init");
	}

	public static Ads getAds () {
		return ADS;
	}

	public static final class Ads {
		public void showInterstitial (Context context) {
			Log.i("AppBrain", "interstitial");
		}
	}
}
