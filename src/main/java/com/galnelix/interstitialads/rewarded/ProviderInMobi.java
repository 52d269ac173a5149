/*
 * Plugs the InMobi interstitial SDK into RewardedAdsManager as one rewarded-ad provider.
 * initializeProviderSDK initializes the SDK on the UI thread, creates an interstitial and starts
 * loading it. The SDK then calls back into this class as its listener. initializationState is 0
 * before any attempt, 1 once loading has started, 2 after an exception or a failed load, and 3
 * after a successful load. Whether the load succeeds or fails, the manager is told to start the
 * next provider. The display, reward and dismiss callbacks are passed on to the manager under the
 * name "InMobi".
 */
package com.galnelix.interstitialads.rewarded;

import android.app.Activity;

import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.logger.AdsATALog;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public final class ProviderInMobi implements RewardedProvider, InMobiInterstitial.InterstitialAdListener {
    private int initializationState = 0;
    private RewardedAdsManager rewardedAdsManager;

    private InMobiInterstitial interstitial;
    private String mAccountID;
    private String mPlacementID;

    protected ProviderInMobi(RewardedAdsManager rewardedAdsManager) {
        this.rewardedAdsManager = rewardedAdsManager;
    }

    /**
     * Checks for the SDK class by name, so an app built without the InMobi library gets false
     * instead of an error.
     */
    static boolean isProviderInstalled() {
        try {
            Class.forName("com.inmobi.sdk.InMobiSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void initializeProviderSDK(final Activity activity, String... providerKeys) {
        // Expects at least two keys: the account ID first and the placement ID second. Fewer keys
        // throw here, outside the try block below.
        mAccountID = providerKeys[0];
        mPlacementID = providerKeys[1];

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InMobiSdk.init(activity, mAccountID);

                    // The placement ID must parse as a long. If it does not, the exception is
                    // caught below, the state becomes 2, the crash is reported and the next
                    // provider is started.
                    interstitial = new InMobiInterstitial(activity, Long.parseLong(mPlacementID), ProviderInMobi.this);
                    interstitial.load();

                    initializationState = 1;
                    AdsATALog.i("#PROVIDER =INMOBI=(RewardedAd) INSTANTIATED");

                } catch (Exception e) {
                    initializationState = 2;
                    rewardedAdsManager.initializeProviderCrash("InMobi", activity);
                    rewardedAdsManager.startInitializationNextProvider();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isAvailable() {
        return (interstitial != null && interstitial.isReady());
    }

    @Override
    public int getInitializationState() {
        return initializationState;
    }

    @Override
    public void showAd() {
        if (interstitial != null)
            interstitial.show();
    }

    @Override
    public void updateProviderSDK(ProviderUpdateAction updateAction, Activity activity) {
        switch (updateAction) {
            case RESUME:
                // Resuming re-runs the whole initialization with the stored IDs, which creates a
                // new interstitial and loads it again. Other update actions are ignored.
                this.initializeProviderSDK(activity, mAccountID, mPlacementID);
                break;
        }
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        initializationState = 2;
        // A failed load moves the manager on to the next provider without retrying this one.
        rewardedAdsManager.startInitializationNextProvider();
        AdsATALog.i("#PROVIDER =INMOBI=(RewardedAd) AD UNAVAILABLE.");
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
        initializationState = 3;
        rewardedAdsManager.providerLoadedSuccess("InMobi");
        rewardedAdsManager.startInitializationNextProvider();
        AdsATALog.i("#PROVIDER =INMOBI=(RewardedAd) AD AVAILABLE");

        // The flag lives on the shared manager and is cleared as soon as it is read as true, so
        // this notification is sent once per true value of the flag.
        if (rewardedAdsManager.firstAdLoad) {
            rewardedAdsManager.firstAdLoad = false;
            rewardedAdsManager.notifyFirstRewardedLoad("InMobi");
        }
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        rewardedAdsManager.notifyRewardedCompleted("InMobi");
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
        rewardedAdsManager.notifyRewardedStarted("InMobi");
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        rewardedAdsManager.notifyRewardedDismissed("InMobi");
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {

    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {

    }
}
