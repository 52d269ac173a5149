// Stand-in for the Chartboost SDK (not served by any registry): the delegate that the SDK reports
// to, with only the callbacks that the project's listener overrides.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
	public void didCacheInterstitial(String location) {}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {}

	public void didCloseInterstitial(String location) {}

	public void didClickInterstitial(String location) {}

	public void didDisplayInterstitial(String location) {}

	public boolean shouldDisplayRewardedVideo(String location) {
		return true;
	}

	public void didCacheRewardedVideo(String location) {}

	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {}

	public void didDismissRewardedVideo(String location) {}

	public void didCloseRewardedVideo(String location) {}

	public void didClickRewardedVideo(String location) {}

	public void didCompleteRewardedVideo(String location, int reward) {}

	public void didDisplayRewardedVideo(String location) {}
}
