/*
 * Created by InterstitialAdsManager once the Chartboost classes are found. Initialization runs on
 * the UI thread: it starts the SDK with the app id and signature, installs the listener, requests
 * an interstitial for the "Default" location and marks the state as loading. Any exception sets
 * the failed state and makes the manager try its next provider. isAvailable and showAd use the SDK
 * cache for that same location, and only DESTROY is passed on to the SDK.
 */
package com.galnelix.interstitialads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;

/**
 * Interstitial adapter for Chartboost; the SDK reports to a ChartBoostListener that holds both
 * managers.
 */
public final class ProviderChartBoost implements InterstitialProvider {
	static final String LOCATION = "Default";
	private InterstitialAdsManager interstitialAdsManager;
	/**
	 * The manager replaces this with the ad type it was added with.
	 */
	private String mAdType = "image";
	// 0 - not started, 1 - loading, 2 - failed, 3 - loaded
	private int initializationState = 0;

	protected ProviderChartBoost(InterstitialAdsManager interstitialAdsManager) {
		this.interstitialAdsManager = interstitialAdsManager;
	}

	static boolean isProviderInstalled() {
		try {
			Class.forName("com.chartboost.sdk.Chartboost");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@Override
	public void initializeProviderSDK(final Activity activity, final String... info) {
		// info[0] is the app id, info[1] the app signature.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Fewer than two keys throws inside the try, so the adapter ends failed and
					// the next provider is tried.
					Chartboost.startWithAppId(activity, info[0], info[1]);
					// The rewarded manager is null when none was set up beside the interstitial
					// one.
					Chartboost.setDelegate(new ChartBoostListener(ProviderChartBoost.this, interstitialAdsManager, interstitialAdsManager.rewardedAdsManager));
					Chartboost.cacheInterstitial(LOCATION);
					initializationState = 1;
					AdsATALog.i("#PROVIDER =CHARTBOOST=(ImageInterstitial) INSTANTIATED");
				} catch (Exception e) {
					initializationState = 2;
					interstitialAdsManager.initializeProviderCrash("Chartboost", activity);
					interstitialAdsManager.startInitializationNextProvider();
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean isAvailable() {
		return Chartboost.hasInterstitial(LOCATION);
	}

	@Override
	public void showAd() {
		Chartboost.showInterstitial(LOCATION);
		// Caches the next one right away, as ProviderMoPub preloads after a show.
		Chartboost.cacheInterstitial(LOCATION);
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
		if (action == ProviderUpdateAction.DESTROY) {
			Chartboost.onDestroy(activity);
		}
	}

	@Override
	public String getAdType() {
		return mAdType;
	}

	@Override
	public void setAdType(String adType) {
		this.mAdType = adType;
	}

	@Override
	public int getInitializationState() {
		return initializationState;
	}

	public void setInitializationState(int initializationState) {
		this.initializationState = initializationState;
	}
}
