package com.galnelix.interstitialads;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.interstitialads.rewarded.RewardedAdsManager;
import com.galnelix.logger.AdsATALog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Initializes the added interstitial providers one after another, in the order added, and shows
 * the first one that has an ad ready.
 */
public class InterstitialAdsManager {
	public interface InterstitialListener {
		void onFirstInterstitialLoad(String adType, String providerName);

		void onInterstitialStarted(String adType, String providerName);

		void onInterstitialClicked(String adType, String providerName);

		void onInterstitialClosed(String adType, String providerName);
	}

	/**
	 * Set when a RewardedAdsManager is set up beside this one; null where only interstitials are.
	 */
	public RewardedAdsManager rewardedAdsManager;

	private final Activity activity;
	/**
	 * These three lists run in parallel: index i of each describes the same provider, so they must
	 * always be appended together.
	 */
	private final List<String> addedNames = new ArrayList<String>();
	private final List<String> addedAdTypes = new ArrayList<String>();
	private final List<String[]> addedKeys = new ArrayList<String[]>();
	/**
	 * Holds only the providers that were created. One that fails to initialize stays here, and
	 * showInterstitial still asks it.
	 */
	private final List<InterstitialProvider> providers = new ArrayList<InterstitialProvider>();
	/**
	 * Ad types already reported as loaded, such as "image" and then "video".
	 */
	private final Set<String> loadedAdTypes = new HashSet<String>();
	private int nextProvider = 0;
	private InterstitialListener listener;

	public InterstitialAdsManager(Activity activity) {
		this.activity = activity;
	}

	public void setListener(InterstitialListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds "MoPub", "Chartboost" or "UnityAds" with its ad type ("image" or "video") and keys.
	 */
	public void addProvider(String providerName, String adType, String... keys) {
		addedNames.add(providerName);
		addedAdTypes.add(adType);
		addedKeys.add(keys);
	}

	/**
	 * Creates and initializes the next added provider whose SDK is installed; each provider calls
	 * this again once it has loaded or failed.
	 */
	public void startInitializationNextProvider() {
		while (nextProvider < addedNames.size()) {
			// The index is advanced before the attempt, so a failed provider is never retried.
			// Once every provider is used, further calls do nothing.
			int index = nextProvider++;
			String providerName = addedNames.get(index);
			InterstitialProvider provider = null;
			if (providerName.equals("MoPub") && ProviderMoPub.isProviderInstalled()) {
				provider = new ProviderMoPub(this);
			} else if (providerName.equals("Chartboost") && ProviderChartBoost.isProviderInstalled()) {
				provider = new ProviderChartBoost(this);
			} else if (providerName.equals("UnityAds") && ProviderUnityAds.isProviderInstalled()) {
				provider = new ProviderUnityAds(this);
			}
			// Only one provider starts per call; returning here leaves the rest for later calls.
			if (provider != null) {
				provider.setAdType(addedAdTypes.get(index));
				providers.add(provider);
				provider.initializeProviderSDK(activity, addedKeys.get(index));
				return;
			}
			// An unknown name, or an SDK missing at run time, is logged and the loop moves on to
			// the next provider.
			AdsATALog.e("#PROVIDER " + providerName + " (Interstitial) IS NOT AVAILABLE");
		}
	}

	/**
	 * True only for the first load of each ad type.
	 */
	public boolean isFirstAdLoad(String adType) {
		// Set.add returns false for a repeat: the sequence "image", "video", "image" gives true,
		// true, false.
		return loadedAdTypes.add(adType);
	}

	public void providerLoadedSuccess(String providerName, String adType) {
		AdsATALog.i("#MANAGER " + providerName + " (" + adType + ") LOADED");
	}

	public void initializeProviderCrash(String providerName, Activity activity) {
		AdsATALog.e("#MANAGER " + providerName + " (Interstitial) CRASHED ON INITIALIZATION");
	}

	/**
	 * Shows the ad of the first provider, in the order added, that has one ready; false when none
	 * has.
	 */
	public boolean showInterstitial() {
		for (InterstitialProvider provider : providers) {
			if (provider.isAvailable()) {
				provider.showAd();
				return true;
			}
		}
		return false;
	}

	public void updateProviders(ProviderUpdateAction action) {
		// Loops over a copy, so a provider added during the update cannot break the iteration.
		for (InterstitialProvider provider : new ArrayList<InterstitialProvider>(providers)) {
			provider.updateProviderSDK(action, activity);
		}
	}

	public void notifyFirstInterstitialLoad(String adType, String providerName) {
		// The listener may be unset, and then the event is dropped.
		if (listener != null) listener.onFirstInterstitialLoad(adType, providerName);
	}

	public void notifyInterstitialStarted(String adType, String providerName) {
		if (listener != null) listener.onInterstitialStarted(adType, providerName);
	}

	public void notifyInterstitialClicked(String adType, String providerName) {
		if (listener != null) listener.onInterstitialClicked(adType, providerName);
	}

	public void notifyInterstitialClosed(String adType, String providerName) {
		if (listener != null) listener.onInterstitialClosed(adType, providerName);
	}
}
