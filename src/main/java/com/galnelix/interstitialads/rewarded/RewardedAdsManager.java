package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.interstitialads.InterstitialAdsManager;
import com.galnelix.logger.AdsATALog;

import java.util.ArrayList;
import java.util.List;

/**
 * Initializes the added rewarded providers one after another, in the order added, and shows the
 * first one that has an ad ready. It is set up beside an InterstitialAdsManager, since Chartboost
 * and Unity Ads report both kinds of ad to one listener.
 */
public class RewardedAdsManager {
	public interface RewardedListener {
		void onFirstRewardedLoad(String providerName);

		void onRewardedStarted(String providerName);

		void onRewardedCompleted(String providerName);

		void onRewardedDismissed(String providerName);
	}

	/**
	 * Cleared by the first provider that loads, so the first load is reported once.
	 */
	public boolean firstAdLoad = true;

	/**
	 * Package-private so the rewarded adapters can reach it when building listeners that hold both
	 * managers.
	 */
	final InterstitialAdsManager interstitialAdsManager;
	private final Activity activity;
	private final List<String> addedNames = new ArrayList<String>();
	/**
	 * Runs in parallel with addedNames: index i of each list describes the same provider.
	 */
	private final List<String[]> addedKeys = new ArrayList<String[]>();
	/**
	 * Holds only the providers that were created. A provider whose initialization failed stays
	 * here, and showRewarded still asks it.
	 */
	private final List<RewardedProvider> providers = new ArrayList<RewardedProvider>();
	private int nextProvider = 0;
	private RewardedListener listener;

	public RewardedAdsManager(Activity activity, InterstitialAdsManager interstitialAdsManager) {
		this.activity = activity;
		this.interstitialAdsManager = interstitialAdsManager;
		// Links this manager back, so the interstitial adapters pass it to their shared listeners.
		// The InterstitialAdsManager must therefore exist first and must not be null.
		interstitialAdsManager.rewardedAdsManager = this;
	}

	public void setListener(RewardedListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds "InMobi" (account id, placement id), "Chartboost" (app id, app signature) or "UnityAds"
	 * (game id).
	 */
	public void addProvider(String providerName, String... keys) {
		addedNames.add(providerName);
		addedKeys.add(keys);
	}

	/**
	 * Creates and initializes the next added provider whose SDK is installed; each provider calls
	 * this again once it has loaded or failed.
	 */
	public void startInitializationNextProvider() {
		while (nextProvider < addedNames.size()) {
			// The index is advanced before the attempt, so no provider is retried. Once every
			// provider is used, further calls do nothing.
			int index = nextProvider++;
			String providerName = addedNames.get(index);
			RewardedProvider provider = null;
			if (providerName.equals("InMobi") && ProviderInMobi.isProviderInstalled()) {
				provider = new ProviderInMobi(this);
			} else if (providerName.equals("Chartboost") && ProviderChartBoost.isProviderInstalled()) {
				provider = new ProviderChartBoost(this);
			} else if (providerName.equals("UnityAds") && ProviderUnityAds.isProviderInstalled()) {
				provider = new ProviderUnityAds(this);
			}
			// Only one provider starts per call; returning here leaves the rest for later calls.
			if (provider != null) {
				providers.add(provider);
				provider.initializeProviderSDK(activity, addedKeys.get(index));
				return;
			}
			// An unknown name, or an SDK missing at run time, is logged and the loop moves on to
			// the next provider.
			AdsATALog.e("#PROVIDER " + providerName + " (RewardedAd) IS NOT AVAILABLE");
		}
	}

	public void providerLoadedSuccess(String providerName) {
		AdsATALog.i("#MANAGER " + providerName + " (RewardedAd) LOADED");
	}

	public void initializeProviderCrash(String providerName, Activity activity) {
		AdsATALog.e("#MANAGER " + providerName + " (RewardedAd) CRASHED ON INITIALIZATION");
	}

	/**
	 * Shows the ad of the first provider, in the order added, that has one ready; false when none
	 * has.
	 */
	public boolean showRewarded() {
		for (RewardedProvider provider : providers) {
			if (provider.isAvailable()) {
				provider.showAd();
				return true;
			}
		}
		return false;
	}

	public void updateProviders(ProviderUpdateAction action) {
		// Loops over a copy, so a provider added during the update cannot break the iteration.
		for (RewardedProvider provider : new ArrayList<RewardedProvider>(providers)) {
			provider.updateProviderSDK(action, activity);
		}
	}

	public void notifyFirstRewardedLoad(String providerName) {
		// The listener may be unset, and then the event is dropped.
		if (listener != null) listener.onFirstRewardedLoad(providerName);
	}

	public void notifyRewardedStarted(String providerName) {
		if (listener != null) listener.onRewardedStarted(providerName);
	}

	public void notifyRewardedCompleted(String providerName) {
		if (listener != null) listener.onRewardedCompleted(providerName);
	}

	public void notifyRewardedDismissed(String providerName) {
		if (listener != null) listener.onRewardedDismissed(providerName);
	}
}
