package com.galnelix.interstitialads;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.unity3d.ads.android.UnityAds;

/**
 * Video interstitial adapter for Unity Ads; the SDK reports to a UnityAdsListener that holds both
 * managers.
 */
public final class ProviderUnityAds implements InterstitialProvider {
	private InterstitialAdsManager interstitialAdsManager;
	/**
	 * The type defaults to "video" until the manager calls setAdType with the value given to
	 * addProvider.
	 */
	private String mAdType = "video";
	// 0 - not started, 1 - loading, 2 - failed, 3 - loaded
	private int initializationState = 0;

	protected ProviderUnityAds(InterstitialAdsManager interstitialAdsManager) {
		this.interstitialAdsManager = interstitialAdsManager;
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
	public void initializeProviderSDK(final Activity activity, final String... info) {
		// info[0] is the game id.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					UnityAdsListener listener = new UnityAdsListener(ProviderUnityAds.this, interstitialAdsManager, interstitialAdsManager.rewardedAdsManager);
					// This static flag is shared with the rewarded adapter. It is set before init,
					// so it is already true when init's callbacks reach the listener.
					UnityAdsListener.isInterstitialInstantiated = true;
					initializationState = 1;
					AdsATALog.i("#PROVIDER =UNITYADS=(VideoInterstitial) INSTANTIATED");
					if (UnityAdsListener.isLoaded) {
						// The rewarded side has fetched already: the ad is there without a new fetch.
						UnityAds.setListener(listener);
						listener.notifyFirstInterstitialLoad();
					} else {
						// Only the first Unity Ads side to initialize calls init; here info[0]
						// must be the game id.
						UnityAds.init(activity, info[0], listener);
					}
				} catch (Exception e) {
					// Failure marks this provider as failed and hands over to the next one, as in
					// the Chartboost adapter.
					initializationState = 2;
					interstitialAdsManager.initializeProviderCrash("UnityAds", activity);
					interstitialAdsManager.startInitializationNextProvider();
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean isAvailable() {
		// canShow is global to the SDK, so this adapter and the rewarded one report the same ad.
		return UnityAds.canShow();
	}

	@Override
	public void showAd() {
		// Set before show, so it already holds when the SDK's start callback arrives.
		UnityAdsListener.isInterstitialShowStart = true;
		UnityAds.show();
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
		// Unity Ads keeps its own state across the activity's lifecycle.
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
