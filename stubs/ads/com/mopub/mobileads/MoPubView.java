// Stand-in for the MoPub SDK's banner view (not served by any registry): only what the project's
// adapters call. A load with a non-empty ad unit id reports loaded, an empty one failed; each
// callback is posted to the main looper, as the SDK answers after its network call.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private BannerAdListener listener;
	private boolean autorefresh;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	/** What a user's tap on the banner reaches. */
	public BannerAdListener getBannerAdListener() {
		return listener;
	}

	/**
	 * The flag is only stored: unlike the SDK, which reloads the banner on a timer while it is
	 * set, this stub never refreshes.
	 */
	public void setAutorefreshEnabled(boolean enabled) {
		autorefresh = enabled;
	}

	public boolean getAutorefreshEnabled() {
		return autorefresh;
	}

	public void loadAd() {
		handler.post(() -> {
			if (listener == null) return;
			if (adUnitId != null && adUnitId.length() > 0) listener.onBannerLoaded(this);
			else listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
		});
	}

	/** Stops reporting and takes the banner off the screen. */
	public void destroy() {
		listener = null;
		if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
	}
}
