/*
 * Routes Unity Ads callbacks to the interstitial manager, the rewarded manager, or both, using
 * static flags shared by every instance. A fetch result marks each instantiated ad kind as loaded
 * or failed. Show events are forwarded only for the kind whose show flag is set. Each constructor
 * stores one of the two provider references, so state updates happen only for that kind, while
 * notifications still go to whichever manager the flags select.
 */
package com.galnelix.interstitialads;

import com.galnelix.interstitialads.rewarded.RewardedAdsManager;
import com.galnelix.logger.AdsATALog;
import com.unity3d.ads.android.IUnityAdsListener;

public class UnityAdsListener implements IUnityAdsListener {


	private ProviderUnityAds providerUnityAdsInterstitial;
	private InterstitialAdsManager interstitialAdsManager;
	/**
	 * Static, so one value is shared by every listener instance.
	 */
	public static boolean isInterstitialInstantiated = false;
	public static boolean isInterstitialShowStart = false;
	
	private com.galnelix.interstitialads.rewarded.ProviderUnityAds providerUnityAdsRewarded;
	private RewardedAdsManager rewardedAdsManager;
	public static boolean isRewardedInstantiated = false;
	public static boolean isRewardedShowStart = false;
	
	/**
	 * Set once a fetch completes and never cleared in this class.
	 */
	public static boolean isLoaded = false;

	public UnityAdsListener(ProviderUnityAds providerUnityAds,InterstitialAdsManager interstitialAdsManager,RewardedAdsManager rewardedAdsManager) {
		this.providerUnityAdsInterstitial = providerUnityAds;
		this.interstitialAdsManager = interstitialAdsManager;
		this.rewardedAdsManager = rewardedAdsManager;

	}

	public UnityAdsListener(com.galnelix.interstitialads.rewarded.ProviderUnityAds providerUnityAds,InterstitialAdsManager interstitialAdsManager,RewardedAdsManager rewardedAdsManager) {
		this.providerUnityAdsRewarded = providerUnityAds;
		this.interstitialAdsManager = interstitialAdsManager;
		this.rewardedAdsManager = rewardedAdsManager;

	}

	@Override
	public void onHide() {
		if (isInterstitialInstantiated && isInterstitialShowStart) {
			// Clearing the show flag makes a later onHide skip the close notification unless the
			// flag is set again.
			isInterstitialShowStart = false;
			interstitialAdsManager.notifyInterstitialClosed("video", "UnityAds");
		}
		if (isRewardedInstantiated && isRewardedShowStart) {
			isRewardedShowStart = false;
			rewardedAdsManager.notifyRewardedDismissed("UnityAds");
		}


	}

	@Override
	public void onShow() {

	}

	@Override
	public void onVideoStarted() {
		// Both blocks can run, so a started video is reported to both managers when both kinds are
		// instantiated and showing.
		if (isInterstitialInstantiated && isInterstitialShowStart) {
			interstitialAdsManager.notifyInterstitialStarted("video", "UnityAds");
		}
		if (isRewardedInstantiated && isRewardedShowStart) {
			rewardedAdsManager.notifyRewardedStarted("UnityAds");
		}



	}

	@Override
	public void onVideoCompleted(String itemKey, boolean skipped) {
		// A skipped video reports no completion; its dismissal still arrives through onHide.
		if (!skipped) {
			if (isRewardedInstantiated && isRewardedShowStart) {
				rewardedAdsManager.notifyRewardedCompleted("UnityAds");
			}
		}
	}

	/**
	 * Records the success, starts the next provider, and sends the first-load notification when
	 * isFirstAdLoad allows it.
	 */
	public void notifyFirstInterstitialLoad(){
		if (providerUnityAdsInterstitial != null) {
			providerUnityAdsInterstitial.setInitializationState(3);
		}
		interstitialAdsManager.providerLoadedSuccess("UnityAds", "video");
		interstitialAdsManager.startInitializationNextProvider();
		AdsATALog.i("#PROVIDER =UNITYADS=(VideoInterstitial) AD AVAILABLE");
		if (interstitialAdsManager.isFirstAdLoad("video")) {
			interstitialAdsManager.notifyFirstInterstitialLoad("video", "UnityAds");
		}
	}

	public void notifyFirstRewardedLoad(){
		if (providerUnityAdsRewarded != null) {
			providerUnityAdsRewarded.setInitializationState(3);
		}
		rewardedAdsManager.providerLoadedSuccess("UnityAds");
		rewardedAdsManager.startInitializationNextProvider();
		AdsATALog.i("#PROVIDER =UNITYADS=(RewardedAd) AD AVAILABLE");
		// firstAdLoad is cleared before notifying, so the first rewarded load is announced only
		// once.
		if (rewardedAdsManager.firstAdLoad) {
			rewardedAdsManager.firstAdLoad = false;
			rewardedAdsManager.notifyFirstRewardedLoad("UnityAds");
		}
	}

	@Override
	public void onFetchCompleted() {
		// One fetch completion serves both kinds: each instantiated kind is reported as loaded.
		isLoaded = true;
		if (isInterstitialInstantiated) {
			notifyFirstInterstitialLoad();
		}
		if (isRewardedInstantiated) {
			notifyFirstRewardedLoad();
		}

	}

	@Override
	public void onFetchFailed() {
		if (isInterstitialInstantiated) {
			// A failure advances the manager only when this listener holds the provider for that
			// kind; otherwise it is only logged.
			if (providerUnityAdsInterstitial != null) {
				providerUnityAdsInterstitial.setInitializationState(2);
				interstitialAdsManager.startInitializationNextProvider();
			}
			AdsATALog.i("#PROVIDER =UNITYADS=(VideoInterstitial) AD UNAVAILABLE.");
		}
		if (isRewardedInstantiated) {
			if (providerUnityAdsRewarded != null) {
				providerUnityAdsRewarded.setInitializationState(2);
				rewardedAdsManager.startInitializationNextProvider();
			}
			AdsATALog.i("#PROVIDER =UNITYADS=(RewardedAd) AD UNAVAILABLE.");
		}

	}

}
