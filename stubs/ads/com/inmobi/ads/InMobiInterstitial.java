// Stand-in for the InMobi SDK (not served by any registry): only what the project's adapter calls.
// After init with a non-empty account id a load reports success, else failure; a show reports
// display, the reward, then dismissal. Every callback is posted to the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
	public interface InterstitialAdListener {
		void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

		void onAdLoadSucceeded(InMobiInterstitial ad);

		void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

		void onAdDisplayed(InMobiInterstitial ad);

		void onAdDismissed(InMobiInterstitial ad);

		void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

		void onUserLeftApplication(InMobiInterstitial ad);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final InterstitialAdListener listener;
	private final long placementId;
	private boolean ready;

	public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
		this.placementId = placementId;
		this.listener = listener;
	}

	public void load() {
		handler.post(() -> {
			ready = InMobiSdk.isInitialized();
			if (ready) listener.onAdLoadSucceeded(this);
			else listener.onAdLoadFailed(this, new InMobiAdRequestStatus());
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (!ready) return;
		ready = false;
		// Every show reports a reward here, while the SDK reports one only for rewarded
		// placements.
		handler.post(() -> {
			Map<Object, Object> rewards = new HashMap<>();
			rewards.put("placement", placementId);
			listener.onAdDisplayed(this);
			listener.onAdRewardActionCompleted(this, rewards);
			listener.onAdDismissed(this);
		});
	}
}
