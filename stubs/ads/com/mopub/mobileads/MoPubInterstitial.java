// Stand-in for the MoPub SDK's interstitial (not served by any registry): only what the project's
// adapters call. A load with a non-empty ad unit id reports loaded, an empty one failed; a show
// reports shown, then dismissed; each callback is posted to the main looper.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** What a user's tap on the ad reaches. */
	public InterstitialAdListener getInterstitialAdListener() {
		return listener;
	}

	public void load() {
		handler.post(() -> {
			if (listener == null) return;
			ready = adUnitId != null && adUnitId.length() > 0;
			if (ready) listener.onInterstitialLoaded(this);
			else listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
		});
	}

	public boolean isReady() {
		return ready;
	}

	public boolean show() {
		if (!ready) return false;
		ready = false;
		// Unlike the SDK, which reports a click when the user taps the ad, this stub's show never
		// calls onInterstitialClicked.
		handler.post(() -> {
			if (listener == null) return;
			listener.onInterstitialShown(this);
			listener.onInterstitialDismissed(this);
		});
		return true;
	}

	public void destroy() {
		listener = null;
		ready = false;
	}
}
