/*
 * Created by RewardedAdsManager once the Chartboost classes are found. On the UI thread it starts
 * the SDK, installs a listener that holds both managers, marks rewarded as initialized for that
 * listener and requests a rewarded video for "Default". An exception sets the failed state and
 * moves the manager to its next provider. After showing, it requests the next video at once, and
 * only DESTROY is passed on to the SDK.
 */
package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.interstitialads.ChartBoostListener;
import com.galnelix.logger.AdsATALog;

/**
 * Rewarded-video adapter for Chartboost; the SDK reports to a ChartBoostListener that holds both
 * managers.
 */
public final class ProviderChartBoost implements RewardedProvider {
	private static final String LOCATION = "Default";
	private RewardedAdsManager rewardedAdsManager;
	// 0 - not started, 1 - loading, 2 - failed, 3 - loaded
	private int initializationState = 0;

	protected ProviderChartBoost(RewardedAdsManager rewardedAdsManager) {
		this.rewardedAdsManager = rewardedAdsManager;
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
	public void initializeProviderSDK(final Activity activity, final String... providerKeys) {
		// providerKeys[0] is the app id, providerKeys[1] the app signature.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Needs the app id and signature; with fewer keys the index throws, is caught,
					// and the next provider is tried.
					Chartboost.startWithAppId(activity, providerKeys[0], providerKeys[1]);
					// The interstitial manager comes from the rewarded manager, whose constructor
					// always sets it.
					Chartboost.setDelegate(new ChartBoostListener(ProviderChartBoost.this, rewardedAdsManager.interstitialAdsManager, rewardedAdsManager));
					// From here on the listener lets Chartboost display rewarded videos.
					ChartBoostListener.isRewardedInitialized = true;
					Chartboost.cacheRewardedVideo(LOCATION);
					initializationState = 1;
					AdsATALog.i("#PROVIDER =CHARTBOOST=(RewardedAd) INSTANTIATED");
				} catch (Exception e) {
					initializationState = 2;
					rewardedAdsManager.initializeProviderCrash("Chartboost", activity);
					rewardedAdsManager.startInitializationNextProvider();
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean isAvailable() {
		// True only once the SDK has a video cached for this location; showRewarded skips this
		// adapter until then.
		return Chartboost.hasRewardedVideo(LOCATION);
	}

	@Override
	public int getInitializationState() {
		return initializationState;
	}

	public void setInitializationState(int initializationState) {
		this.initializationState = initializationState;
	}

	@Override
	public void showAd() {
		Chartboost.showRewardedVideo(LOCATION);
		Chartboost.cacheRewardedVideo(LOCATION);
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity) {
		if (updateAction == ProviderUpdateAction.DESTROY) {
			Chartboost.onDestroy(activity);
		}
	}
}
