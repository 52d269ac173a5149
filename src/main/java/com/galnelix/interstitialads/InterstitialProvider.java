package com.galnelix.interstitialads;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;

/**
 * An interstitial network's adapter, driven by InterstitialAdsManager; the initialization state
 * runs 0 - not started, 1 - loading, 2 - failed, 3 - loaded.
 */
public interface InterstitialProvider {
	/**
	 * info carries the keys given to addProvider, in the same order.
	 */
	void initializeProviderSDK(Activity activity, String... info);

	boolean isAvailable();

	void showAd();

	void updateProviderSDK(ProviderUpdateAction action, Activity activity);

	String getAdType();

	void setAdType(String adType);

	/**
	 * InterstitialAdsManager does not read this state; it asks isAvailable instead.
	 */
	int getInitializationState();
}
