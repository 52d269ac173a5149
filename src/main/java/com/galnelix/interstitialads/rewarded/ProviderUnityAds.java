package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.interstitialads.UnityAdsListener;
import com.galnelix.logger.AdsATALog;
import com.unity3d.ads.android.UnityAds;

/**
 * Rewarded-video adapter for Unity Ads; the SDK reports to a UnityAdsListener that holds both
 * managers.
 */
public final class ProviderUnityAds implements RewardedProvider {
	private RewardedAdsManager rewardedAdsManager;
	// 0 - not started, 1 - loading, 2 - failed, 3 - loaded
	private int initializationState = 0;

	protected ProviderUnityAds(RewardedAdsManager rewardedAdsManager) {
		this.rewardedAdsManager = rewardedAdsManager;
	}

	static boolean isProviderInstalled() {
		try {
			Class.forName("com.unity3d.ads.android.UnityAds");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@Override
	public void initializeProviderSDK(final Activity activity, final String... providerKeys) {
		// providerKeys[0] is the game id.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UnityAdsListener listener = new UnityAdsListener(ProviderUnityAds.this, rewardedAdsManager.interstitialAdsManager, rewardedAdsManager);
					// This static flag is shared with the interstitial adapter. It is set before
					// init, so it holds once callbacks reach the listener.
					UnityAdsListener.isRewardedInstantiated = true;
					initializationState = 1;
					AdsATALog.i("#PROVIDER =UNITYADS=(RewardedAd) INSTANTIATED");
					// The interstitial side may have started the SDK already; then only the
					// listener is swapped.
					if (UnityAdsListener.isLoaded) {
						// The interstitial side has fetched already: the ad is there without a new fetch.
						UnityAds.setListener(listener);
						listener.notifyFirstRewardedLoad();
					} else {
						// Only the first Unity Ads side to initialize calls init; providerKeys[0]
						// must be the game id.
						UnityAds.init(activity, providerKeys[0], listener);
					}
				} catch (Exception e) {
					// Failure marks this provider as failed and hands over to the next rewarded
					// provider.
					initializationState = 2;
					rewardedAdsManager.initializeProviderCrash("UnityAds", activity);
					rewardedAdsManager.startInitializationNextProvider();
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean isAvailable() {
		// canShow is global to the SDK, so this adapter and the interstitial one report the same
		// ad.
		return UnityAds.canShow();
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
		// Set before show, so it already holds when the SDK's start callback arrives.
		UnityAdsListener.isRewardedShowStart = true;
		UnityAds.show();
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity) {
		// Unity Ads keeps its own state across the activity's lifecycle.
	}
}
