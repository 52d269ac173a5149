// Stand-in for the Chartboost SDK (not served by any registry): only what the project's adapters
// call. Started with a non-empty app id and signature, a cache reports cached, else failed; a show
// reports display (and for a rewarded video, which the delegate must allow, completion), then
// dismissal and close. Every callback is posted to the main looper and goes to the delegate set
// last, as the SDK has one delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<String> interstitials = new HashSet<>();
	private static final Set<String> rewardedVideos = new HashSet<>();
	private static boolean started;
	private static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		// In this stub a start only checks that both strings are non-empty, ignores the activity
		// and contacts nothing, unlike the SDK, which starts a session with Chartboost's servers.
		started = appId != null && appId.length() > 0 && appSignature != null && appSignature.length() > 0;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void cacheInterstitial(String location) {
		handler.post(() -> {
			if (delegate == null) return;
			if (started && interstitials.add(location)) delegate.didCacheInterstitial(location);
			else if (!started) delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		});
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static void showInterstitial(String location) {
		if (!interstitials.remove(location)) return;
		handler.post(() -> {
			if (delegate == null) return;
			delegate.didDisplayInterstitial(location);
			delegate.didCloseInterstitial(location);
		});
	}

	public static void cacheRewardedVideo(String location) {
		handler.post(() -> {
			if (delegate == null) return;
			if (started && rewardedVideos.add(location)) delegate.didCacheRewardedVideo(location);
			else if (!started) delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
		});
	}

	public static boolean hasRewardedVideo(String location) {
		return rewardedVideos.contains(location);
	}

	public static void showRewardedVideo(String location) {
		if (delegate == null || !delegate.shouldDisplayRewardedVideo(location) || !rewardedVideos.remove(location)) return;
		handler.post(() -> {
			if (delegate == null) return;
			delegate.didDisplayRewardedVideo(location);
			// This stub always reports a reward of 1, while the SDK passes the reward set up for
			// the location.
			delegate.didCompleteRewardedVideo(location, 1);
			delegate.didDismissRewardedVideo(location);
			delegate.didCloseRewardedVideo(location);
		});
	}

	/** Ends the session: no delegate and nothing cached. */
	public static void onDestroy(Activity activity) {
		delegate = null;
		interstitials.clear();
		rewardedVideos.clear();
	}
}
