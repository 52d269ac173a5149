// Stand-in for the Unity Ads SDK (not served by any registry): the listener it reports to.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
	void onHide();

	void onShow();

	void onVideoStarted();

	void onVideoCompleted(String itemKey, boolean skipped);

	void onFetchCompleted();

	void onFetchFailed();
}
