/*
 * Contract a banner network adapter meets so AdToAppBanner can start it and forward refresh and
 * lifecycle calls.
 */
package com.galnelix.adbanner;

import android.app.Activity;
import android.content.Context;

import com.galnelix.common.ProviderUpdateAction;

/**
 * A banner network's adapter, driven by AdToAppBanner.
 */
public interface BannerProvider {
	void initializeProviderSDK(Context context, BannerAdContainer bac, String... info);

	void loadNextAd();

	void updateProviderSDK(ProviderUpdateAction action, Activity activity);

	void setAutoRefresh(boolean autoRefresh);
}
