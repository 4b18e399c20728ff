// Stand-in for the AdMob SDK's custom event banner listener: how a custom banner tells the ad
// mediation host that its ad view is ready or that it has none.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();
}
