package com.galnelix.adbanner;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The layout that shows the current banner; its manager fills it, and the caller's listener hears
 * of loads and clicks.
 */
public class BannerAdContainer extends LinearLayout {
	public interface BannerListener {
		void onBannerLoad();

		void onBannerClicked();
	}

	/**
	 * Set by the AdToAppBanner constructor; null until one is built on this container.
	 */
	public AdToAppBanner manager;
	private BannerListener listener;

	public BannerAdContainer(Context context) {
		super(context);
	}

	public void setBannerListener(BannerListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener may be unset, and then load and click events are dropped.
	 */
	public void notifyBannerLoad() {
		if (listener != null) {
			listener.onBannerLoad();
		}
	}

	public void notifyBannerClicked() {
		if (listener != null) {
			listener.onBannerClicked();
		}
	}
}
