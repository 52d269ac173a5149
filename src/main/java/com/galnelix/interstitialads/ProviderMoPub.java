/*
 * Loads and shows MoPub interstitials and reports their life cycle to the InterstitialAdsManager.
 * initializeProviderSDK creates the MoPubInterstitial on the UI thread and starts loading. The
 * load callbacks set initializationState and tell the manager to start the next provider, while
 * isAvailable and showAd act on whatever instance exists. RESUME rebuilds the instance from the
 * stored ad unit id.
 */
package com.galnelix.interstitialads;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public final class ProviderMoPub implements InterstitialProvider, MoPubInterstitial.InterstitialAdListener {
	// REFERENCES
	private MoPubInterstitial mInterstitial;
	private InterstitialAdsManager interstitialAdsManager;
	// IMPLEMENTATION ATTRIBUTES
	private String mAdUnitId;
	/**
	 * Changed only through setAdType; it is the type passed with every manager notification.
	 */
	private String mAdType = "image";
	// 0 - not started, 1 - loading, 2 - failed, 3 - loaded
	private int initializationState = 0;

	protected ProviderMoPub(InterstitialAdsManager interstitialAdsManager) {
		this.interstitialAdsManager = interstitialAdsManager;
	}

	/**
	 * Checks that the MoPub interstitial class is present, so the provider can be skipped when the
	 * SDK isn't bundled.
	 */
	static boolean isProviderInstalled() {
		try {
			Class.forName("com.mopub.mobileads.MoPubInterstitial");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@Override
	public void initializeProviderSDK(final Activity activity, String... info) {
		// Kept so that RESUME can rebuild the interstitial with the same ad unit id.
		mAdUnitId = info[0];
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try{
						mInterstitial = new MoPubInterstitial(activity, mAdUnitId);
						mInterstitial.setInterstitialAdListener(ProviderMoPub.this);
						mInterstitial.load();
						// State 1 is set after load() returns; the load callbacks later overwrite
						// it with 2 or 3.
						initializationState = 1;
					}catch (Exception e) {
						// A constructor or load exception is reported as a crash and treated like
						// a failed load, so the manager moves on.
						initializationState = 2;
						interstitialAdsManager.initializeProviderCrash("MoPub", activity);
						interstitialAdsManager.startInitializationNextProvider();
						e.printStackTrace();
					}

				}
			});
	}

	@Override
	public boolean isAvailable() {
		// Returns false until an instance exists and MoPub reports it ready.
		if (mInterstitial != null) {
			return mInterstitial.isReady();
		}
		return false;
	}

	@Override
	public void showAd() {
		if (mInterstitial != null) {
			mInterstitial.show();
			// Loading again right after show() prepares the next ad on the same instance.
			mInterstitial.load();
		}
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction action,Activity activity) {
		if (mInterstitial != null) {
			switch (action) {
			case DESTROY:
				mInterstitial.destroy();
				break;
			case RESUME:
				// RESUME destroys the old MoPubInterstitial and creates a new one; it only runs if an
				// instance already exists.
				mInterstitial.destroy();
				this.initializeProviderSDK(activity,mAdUnitId);
				break;
			default:
				break;
			}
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

	
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		interstitialAdsManager.notifyInterstitialClicked(mAdType, "MoPub");

	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		interstitialAdsManager.notifyInterstitialClosed(mAdType, "MoPub");
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		// The error code is not used; any failure sets state 2 and hands over to the next
		// provider.
		initializationState = 2;
		interstitialAdsManager.startInitializationNextProvider();
		AdsATALog.i("#PROVIDER =MOPUB=(ImageInterstitial) AD UNAVAILABLE.");
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// The state is recorded before the manager is notified, so a manager that reads
		// getInitializationState during this callback already sees 3.
		initializationState = 3;
		interstitialAdsManager.providerLoadedSuccess("MoPub", mAdType);
		interstitialAdsManager.startInitializationNextProvider();
		AdsATALog.i("#PROVIDER =MOPUB=(ImageInterstitial) AD AVAILABLE");
		if (interstitialAdsManager.isFirstAdLoad(mAdType)) {
			interstitialAdsManager.notifyFirstInterstitialLoad(mAdType, "MoPub");
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {}

}
