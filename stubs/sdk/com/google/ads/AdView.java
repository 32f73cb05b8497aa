/* Stand-in for the AdMob SDK (com.google.ads): plain, a view that stays hidden and shows no ads. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		// This view is always hidden and loadAd does nothing, whereas the SDK's AdView requests a
		// banner and shows it.
		setVisibility(GONE);
	}

	public void loadAd(AdRequest request) {
	}
}
