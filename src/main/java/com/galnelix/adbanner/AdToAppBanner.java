/*
 * Copies the provider list, sorts it by eCPM from high to low and links the container back to this
 * manager. Each nextProviderToShowAd call resumes after the last provider tried, so every provider
 * is tried at most once. A provider gets an adapter only when its name is "MoPub" and the MoPub
 * SDK is installed. Auto-refresh and lifecycle calls go to the current adapter and are dropped
 * before one exists.
 */
package com.galnelix.adbanner;

import android.app.Activity;
import android.content.Context;

import com.galnelix.common.AdProviderDTO;
import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Banner manager: tries the configured providers from the highest eCPM down, one at a time, and
 * keeps the one whose banner loaded as the active provider.
 */
public class AdToAppBanner {
	/**
	 * Static, so every instance shares it; this class only ever sets it to true.
	 */
	public static boolean isBannerAvailable = false;

	private final Context context;
	private final BannerAdContainer container;
	private final List<AdProviderDTO> providers;
	private int nextProvider = 0;
	private String activeProvider;
	private BannerProvider currentProvider;

	public AdToAppBanner(Context context, BannerAdContainer container, List<AdProviderDTO> providers) {
		this.context = context;
		this.container = container;
		this.providers = new ArrayList<AdProviderDTO>(providers);
		Collections.sort(this.providers, new Comparator<AdProviderDTO>() {
			@Override
			public int compare(AdProviderDTO a, AdProviderDTO b) {
				// Comparing b before a sorts descending: eCPMs "0.8" and "2.5" come out as 2.5
				// then 0.8. An eCPM that is not a number makes the constructor throw.
				return Double.compare(Double.parseDouble(b.getProviderECPM()), Double.parseDouble(a.getProviderECPM()));
			}
		});
		container.manager = this;
	}

	public boolean isProviderActive(String providerName) {
		return providerName.equals(activeProvider);
	}

	public boolean isProviderHighestECPM(String providerName) {
		return !providers.isEmpty() && providers.get(0).getProviderName().equals(providerName);
	}

	public void providerLoadedSuccess(String providerName) {
		activeProvider = providerName;
		isBannerAvailable = true;
	}

	/**
	 * Initializes the next provider in eCPM order that has an adapter; "MoPub" is the only one.
	 */
	public void nextProviderToShowAd() {
		while (nextProvider < providers.size()) {
			AdProviderDTO provider = providers.get(nextProvider++);
			if (provider.getProviderName().equals("MoPub") && ProviderMoPub.isProviderInstalled()) {
				// Set before the banner loads, so isProviderActive is true while it is still
				// loading.
				activeProvider = provider.getProviderName();
				currentProvider = new ProviderMoPub();
				currentProvider.initializeProviderSDK(context, container, provider.getProviderBannerAppId());
				return;
			}
		}
		activeProvider = null;
		AdsATALog.i("#BANNER NO PROVIDER LEFT");
	}

	public void setAutoRefresh(boolean autoRefresh) {
		if (currentProvider != null) {
			currentProvider.setAutoRefresh(autoRefresh);
		}
	}

	public void updateProviderSDK(ProviderUpdateAction action, Activity activity) {
		if (currentProvider != null) {
			currentProvider.updateProviderSDK(action, activity);
		}
	}
}
