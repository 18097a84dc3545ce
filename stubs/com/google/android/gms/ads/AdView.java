// Stand-in for the Google Mobile Ads banner: a plain strip of the banner's height that says "Ad"
// once an ad is asked for, until it is destroyed. It makes no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void setAdSize(AdSize adSize) {
		setHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
	}

	/** There is no ad network here to send the unit id to. */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		setText("Ad");
	}

	/** There is no refresh here to pause or resume. */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		setText("");
	}
}
