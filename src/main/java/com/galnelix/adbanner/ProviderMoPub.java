/*
 * Shows MoPub banners inside a BannerAdContainer and reports each outcome to the container's
 * manager, which decides the active provider. initializeProviderSDK builds and loads the MoPubView
 * on the UI thread. The listener callbacks then either place the loaded view in the container, or
 * clear it and ask the manager for the next provider.
 */
package com.galnelix.adbanner;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public final class ProviderMoPub implements BannerProvider, MoPubView.BannerAdListener {
	private MoPubView adView;
	
	private BannerAdContainer mBac;
	private String AdUnitId;
	private boolean autoRefresh = true;
	protected ProviderMoPub() {
	}

	/**
	 * Checks that the MoPub banner class is on the classpath, so the provider can be skipped when
	 * the SDK isn't bundled.
	 */
	static boolean isProviderInstalled() {
		try {
			Class.forName("com.mopub.mobileads.MoPubView");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@Override
	public void initializeProviderSDK(final Context context,BannerAdContainer bac,String... info) {
		mBac = bac;
		AdUnitId = info[0];
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A construction error hands over to the next provider, as a failed banner does.
				try{
					adView = new MoPubView(context);
					adView.setAdUnitId(AdUnitId);
					adView.setBannerAdListener(ProviderMoPub.this);
					adView.setAutorefreshEnabled(autoRefresh);
					adView.loadAd();
					AdsATALog.i("#PROVIDER =ADMOB=(Banner) INSTANTIATED");
				}catch (Exception e ) {
					e.printStackTrace();
					mBac.manager.nextProviderToShowAd();
				}
			}
		});
	}
	
	@Override
	public void loadNextAd() {
		// Relies on adView having been created by the runnable posted in initializeProviderSDK.
		adView.loadAd();
	}

	@Override
	public void updateProviderSDK(ProviderUpdateAction action,Activity activity) {
		// Only DESTROY is acted on, and nothing happens before the view exists.
		if (adView != null) {
			switch (action) {
			case DESTROY:
				adView.destroy();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void setAutoRefresh(boolean autoRefresh) {
		// Stored as well as applied, so a view built later in initializeProviderSDK picks up the
		// same setting.
		this.autoRefresh = autoRefresh;
		if(adView != null){
			adView.setAutorefreshEnabled(autoRefresh);
		}
		
	}
	
	@Override
	public void onBannerClicked(MoPubView banner) {
		mBac.notifyBannerClicked();
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {

	}


	@Override
	public void onBannerExpanded(MoPubView banner) {

	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		// A failure only counts while MoPub is the active provider, so a late failure does not
		// clear the container or advance the manager.
		if (mBac.manager.isProviderActive("MoPub")) {
			AdToAppBanner.isBannerAvailable = false;
			AdsATALog.i("#PROVIDER =MOPUB=(Banner) AD UNAVAILABLE. SWITCHING TO THE NEXT PROVIDER...");
			mBac.removeAllViews();
			mBac.manager.nextProviderToShowAd();
		}

	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
		// A loaded banner is shown when MoPub is active or has the highest ECPM; clearing the
		// container first keeps a single banner in it.
		if (mBac.manager.isProviderActive("MoPub") || mBac.manager.isProviderHighestECPM("MoPub")) {
			LinearLayout.LayoutParams adViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mBac.removeAllViews();
			mBac.addView(adView, adViewParams);
			mBac.manager.providerLoadedSuccess("MoPub");
			AdsATALog.i("#PROVIDER =MOPUB=(Banner) AD AVAILABLE");
			mBac.notifyBannerLoad();
		}

	}

}
