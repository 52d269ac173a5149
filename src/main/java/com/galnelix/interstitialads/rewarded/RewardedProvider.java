package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;

/**
 * A rewarded-ad network's adapter, driven by RewardedAdsManager; the initialization state runs
 * 0 - not started, 1 - loading, 2 - failed, 3 - loaded.
 */
public interface RewardedProvider {
	void initializeProviderSDK(Activity activity, String... providerKeys);

	boolean isAvailable();

	/**
	 * One of the four states in the interface comment, from 0 to 3.
	 */
	int getInitializationState();

	void showAd();

	void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity);
}
