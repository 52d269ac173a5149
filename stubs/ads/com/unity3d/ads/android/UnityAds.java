// Stand-in for the Unity Ads SDK (not served by any registry): only what the project's adapters
// call. Init with a non-empty game id fetches, else the fetch fails; a show uses the video up and
// reports show, video start, completion and hide, then fetches the next. Every callback is posted to the main looper and goes to the listener
// set last, as the SDK has one listener.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
	/** A test sets this to play the videos as a user who skips them; the stand-in has no user. */
	public static boolean userSkips = false;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static IUnityAdsListener listener;
	private static boolean fetched;

	public static void init(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
		handler.post(() -> {
			fetched = gameId != null && gameId.length() > 0;
			if (fetched) listener.onFetchCompleted();
			else listener.onFetchFailed();
		});
	}

	public static void setListener(IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
	}

	public static boolean canShow() {
		return fetched;
	}

	public static boolean show() {
		if (!fetched) return false;
		fetched = false;
		handler.post(() -> {
			listener.onShow();
			listener.onVideoStarted();
			listener.onVideoCompleted("reward", userSkips);
			listener.onHide();
			// The next video is ready at once in this stub, where the SDK first fetches it over
			// the network.
			fetched = true;
			listener.onFetchCompleted();
		});
		return true;
	}
}
