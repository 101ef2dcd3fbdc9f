/*
 * Stand-in for the ad library's banner view: no ad service is reached here. It is a plain
 * frame with nothing in it that layouts hold under the id adView; loadAd loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Needs no ad size or ad unit id, unlike the library's view, which throws without them.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
