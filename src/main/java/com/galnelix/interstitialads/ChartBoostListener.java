/*
 * Receives Chartboost SDK callbacks and forwards them to the interstitial or rewarded ads manager.
 * The constructor used decides which provider reference is set, and the other stays null. When the
 * interstitial reference is null, interstitial callbacks fall back to the "image" ad type and skip
 * state updates, and rewarded callbacks likewise skip state updates. Load results update the
 * provider's initialization state and move the manager on to the next provider.
 */
package com.galnelix.interstitialads;

import com.galnelix.interstitialads.rewarded.RewardedAdsManager;
import com.galnelix.logger.AdsATALog;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartBoostListener extends ChartboostDelegate{
	private ProviderChartBoost providerChartBoostInterstitial;
	private InterstitialAdsManager interstitialAdsManager;
	
	private com.galnelix.interstitialads.rewarded.ProviderChartBoost providerChartBoostRewarded;
	private RewardedAdsManager rewardedAdsManager;
	/**
	 * Static, so one value is shared by every listener instance; shouldDisplayRewardedVideo
	 * returns it as is.
	 */
	public static boolean isRewardedInitialized = false;
	
	public ChartBoostListener(ProviderChartBoost providerChartBoost,InterstitialAdsManager interstitialAdsManager,RewardedAdsManager rewardedAdsManager){
		providerChartBoostInterstitial = providerChartBoost;
		this.interstitialAdsManager = interstitialAdsManager;
		this.rewardedAdsManager = rewardedAdsManager;
	}
	
	public ChartBoostListener(com.galnelix.interstitialads.rewarded.ProviderChartBoost providerChartBoost,InterstitialAdsManager interstitialAdsManager,RewardedAdsManager rewardedAdsManager){
		providerChartBoostRewarded = providerChartBoost;
		this.interstitialAdsManager = interstitialAdsManager;
		this.rewardedAdsManager = rewardedAdsManager;
		
	}
	
	 @Override
	    public void didCacheInterstitial(String location) {
		 	// Defaults to "image" when this listener holds no interstitial provider.
		 	String adType = "image";
		 	if (providerChartBoostInterstitial != null) {
		 		// 3 marks the provider loaded, matching the state codes listed in the interstitial
		 		// ProviderMoPub.
		 		providerChartBoostInterstitial.setInitializationState(3);
		 		adType = providerChartBoostInterstitial.getAdType();
			}
	 		interstitialAdsManager.providerLoadedSuccess("Chartboost", adType);
	 		// The manager is asked to start the next provider even after a success, once the
	 		// success has been recorded.
	 		interstitialAdsManager.startInitializationNextProvider();
	 		AdsATALog.i("#PROVIDER =CHARTBOOST=(ImageInterstitial) AD AVAILABLE");
	 		// The first-load notification is sent only when the manager's isFirstAdLoad check for
	 		// this ad type passes.
	 		if (interstitialAdsManager.isFirstAdLoad(adType)) {
	 			interstitialAdsManager.notifyFirstInterstitialLoad(adType, "Chartboost");
			}
	 		
	    }
	 

	 @Override
	    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
		 // Unlike the rewarded path, the next provider is started only when this listener holds an
		 // interstitial provider; otherwise the failure is just logged.
		 if (providerChartBoostInterstitial != null) {
			 providerChartBoostInterstitial.setInitializationState(2);
			 interstitialAdsManager.startInitializationNextProvider();
		}
		 
	        AdsATALog.i("#PROVIDER =CHARTBOOST=(ImageInterstitial) AD UNAVAILABLE. Error: " + error);
	    }
	 
	 @Override
	    public void didCloseInterstitial(String location) {
		 String adType = "image";
		 if (providerChartBoostInterstitial != null) {
			 adType = providerChartBoostInterstitial.getAdType();
		 }
	        interstitialAdsManager.notifyInterstitialClosed(adType, "Chartboost");
	    }
	 
	 
	 @Override
	    public void didClickInterstitial(String location) {
		 String adType = "image";
		 if (providerChartBoostInterstitial != null) {
			 adType = providerChartBoostInterstitial.getAdType();
		 }
	        interstitialAdsManager.notifyInterstitialClicked(adType, "Chartboost");
	    }
	
	 @Override
    public void didDisplayInterstitial(String location) {
		 String adType = "image";
		 if (providerChartBoostInterstitial != null) {
			 adType = providerChartBoostInterstitial.getAdType();
		 }
	        interstitialAdsManager.notifyInterstitialStarted(adType, "Chartboost");
    }
	 
	 @Override
	    public boolean shouldDisplayRewardedVideo(String location) {
	        // Chartboost shows a rewarded video only while this returns true.
	        return isRewardedInitialized;
	    }
	 
	 @Override
	    public void didCacheRewardedVideo(String location) {
	        if (providerChartBoostRewarded != null) {
	        	 providerChartBoostRewarded.setInitializationState(3);
			}
	        rewardedAdsManager.providerLoadedSuccess("Chartboost");
	        rewardedAdsManager.startInitializationNextProvider();
	        AdsATALog.i("#PROVIDER =CHARTBOOST=(RewardedAd) AD AVAILABLE");
	        // Clearing firstAdLoad before notifying makes the first-load notification fire only
	        // once, until the flag is set true again.
	        if (rewardedAdsManager.firstAdLoad) {
	        	rewardedAdsManager.firstAdLoad = false;
	 			rewardedAdsManager.notifyFirstRewardedLoad("Chartboost");
			}
	    }
	 
	 @Override
	    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
		 if (providerChartBoostRewarded != null) {
			 providerChartBoostRewarded.setInitializationState(2);
		}
	     // The next rewarded provider is started even when no rewarded provider reference is held.
	     rewardedAdsManager.startInitializationNextProvider();
	     AdsATALog.i("#PROVIDER =CHARTBOOST=(RewardedAd) AD UNAVAILABLE. Error: " + error);
	    }
	 
	 @Override
	    public void didDismissRewardedVideo(String location) {
	      rewardedAdsManager.notifyRewardedDismissed("Chartboost");
	    }
	 /**
	  * Close and click events for rewarded video are ignored; didDismissRewardedVideo is what
	  * reports the end.
	  */
	 @Override
	    public void didCloseRewardedVideo(String location) {
	       
	    }
	 @Override
	    public void didClickRewardedVideo(String location) {
	      
	    }
	 
	 
	 @Override
	    public void didCompleteRewardedVideo(String location, int reward) {
	      // The reward amount is not passed on; only completion is reported.
	      rewardedAdsManager.notifyRewardedCompleted("Chartboost");
	    }
	 
	 
	 @Override
	    public void didDisplayRewardedVideo(String location) {
	      rewardedAdsManager.notifyRewardedStarted("Chartboost");
	    }

	
	
}
