/*
 * Stand-in for the old AdMob SDK's banner, which can't be had here: a plain view of the banner's
 * size that loads nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private final AdSize size;

	public AdView (Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		setBackgroundColor(Color.DKGRAY);
	}

	public void loadAd (AdRequest request) {
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int)(size.width * density), (int)(size.height * density));
	}
}
