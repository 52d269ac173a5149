/*
 * Robolectric tests of the ad library: parsing the banner provider config, loading a banner and
 * falling back to another provider, and the interstitial and rewarded managers across several ad
 * networks. Every listener appends to one shared events list, so each test checks the exact order
 * of callbacks. The SDK and listener flags are static and outlive a test, so setUp resets them
 * before building new managers. Ad callbacks are posted to the main looper, so tests call idle()
 * before reading events.
 */
package com.galnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.galnelix.adbanner.AdToAppBanner;
import com.galnelix.adbanner.BannerAdContainer;
import com.galnelix.adbanner.BannerAdProviderParserBase;
import com.galnelix.common.AdProviderDTO;
import com.galnelix.common.ProviderUpdateAction;
import com.galnelix.interstitialads.ChartBoostListener;
import com.galnelix.interstitialads.InterstitialAdsManager;
import com.galnelix.interstitialads.UnityAdsListener;
import com.galnelix.interstitialads.rewarded.RewardedAdsManager;
import com.mopub.mobileads.MoPubView;
import com.unity3d.ads.android.UnityAds;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
	/**
	 * Filled in call order by every listener in this class; takeEvents reads it and empties it.
	 */
	private final List<String> events = new ArrayList<>();
	private Activity activity;
	private InterstitialAdsManager interstitials;
	private RewardedAdsManager rewarded;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clears the Chartboost delegate and both cache sets, so a location cached in an earlier
		// test can't make an ad look ready.
		Chartboost.onDestroy(activity);
		// These flags are static and would keep an earlier test's values, so they are reset before
		// each test.
		ChartBoostListener.isRewardedInitialized = false;
		UnityAdsListener.isInterstitialInstantiated = UnityAdsListener.isInterstitialShowStart = false;
		UnityAdsListener.isRewardedInstantiated = UnityAdsListener.isRewardedShowStart = false;
		UnityAdsListener.isLoaded = false;
		UnityAds.userSkips = false;
		// The banner flag is reset as well, so the banner tests' checks of it reflect only their
		// own load.
		AdToAppBanner.isBannerAvailable = false;
		interstitials = new InterstitialAdsManager(activity);
		interstitials.setListener(new InterstitialAdsManager.InterstitialListener() {
			public void onFirstInterstitialLoad(String adType, String name) { events.add("first " + adType + " " + name); }
			public void onInterstitialStarted(String adType, String name) { events.add("started " + adType + " " + name); }
			public void onInterstitialClicked(String adType, String name) { events.add("clicked " + adType + " " + name); }
			public void onInterstitialClosed(String adType, String name) { events.add("closed " + adType + " " + name); }
		});
		// Built after the interstitial manager, which it takes as an argument.
		rewarded = new RewardedAdsManager(activity, interstitials);
		rewarded.setListener(new RewardedAdsManager.RewardedListener() {
			public void onFirstRewardedLoad(String name) { events.add("first rewarded " + name); }
			public void onRewardedStarted(String name) { events.add("started rewarded " + name); }
			public void onRewardedCompleted(String name) { events.add("completed rewarded " + name); }
			public void onRewardedDismissed(String name) { events.add("dismissed rewarded " + name); }
		});
	}

	private void idle() {
		// Runs every task already due on the main looper, which is where the posted SDK callbacks
		// run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> takeEvents() {
		// Copies the events and then clears them, so a later read sees only new callbacks.
		List<String> taken = new ArrayList<>(events);
		events.clear();
		return taken;
	}

	/**
	 * Builds one provider object whose id joins name and eCPM: provider("MoPub", "2", c) gives id
	 * "MoPub2", ecpm "2" and weight "1". credentials is inserted as raw JSON, so it has to be an
	 * object literal.
	 */
	private static String provider(String name, String ecpm, String credentials) {
		return "{\"id\":\"" + name + ecpm + "\",\"name\":\"" + name + "\",\"ecpm\":\"" + ecpm + "\",\"weight\":\"1\",\"credentials\":" + credentials + "}";
	}

	private static List<String> names(List<AdProviderDTO> providers) {
		List<String> names = new ArrayList<>();
		// Renders each provider as "name appId appKey"; a missing key prints as "null".
		for (AdProviderDTO provider : providers) names.add(provider.getProviderName() + " " + provider.getProviderBannerAppId() + " " + provider.getProviderBannerAppKey());
		return names;
	}

	@Test
	public void bannerParserKeepsProvidersWithCredentialsAndKnownNames() throws Exception {
		// Eight entries, of which only three survive: the MoPub with an empty unit, StartApp,
		// Admob with no credentials, lowercase "mopub" and Smaato with no credentials field are
		// all dropped.
		JSONArray config = new JSONArray("[" + provider("MoPub", "2", "{\"ADUNIT_ID\":\"unit\"}")
				+ "," + provider("MoPub", "3", "{\"ADUNIT_ID\":\"\"}")
				+ "," + provider("StartApp", "4", "{\"appId\":\"app\"}")
				+ "," + provider("InMobi", "5", "{\"ACCOUNT_ID\":\"acc\",\"PLACEMENT_ID\":\"12\"}")
				+ "," + provider("Google Admob", "6", "{}")
				+ "," + provider("mopub", "7", "{\"ADUNIT_ID\":\"unit\"}")
				+ ",{\"id\":\"8\",\"name\":\"Smaato\",\"ecpm\":\"8\",\"weight\":\"1\"}"
				+ "," + provider("MyTarget", "9", "{\"SLOT_ID\":\"slot\"}") + "]");

		List<AdProviderDTO> providers = new BannerAdProviderParserBase().parseProviders(config);

		// The providers that are kept stay in config order, and InMobi's placement becomes the
		// key, "12".
		assertEquals(Arrays.asList("MoPub unit null", "InMobi acc 12", "MyTarget slot null"), names(providers));
	}

	@Test
	public void moPubBannerLoadsIntoContainerAndReportsLoadAndClick() throws Exception {
		BannerAdContainer container = new BannerAdContainer(activity);
		container.setBannerListener(new BannerAdContainer.BannerListener() {
			public void onBannerLoad() { events.add("banner loaded"); }
			public void onBannerClicked() { events.add("banner clicked"); }
		});
		JSONArray config = new JSONArray("[" + provider("MoPub", "2", "{\"ADUNIT_ID\":\"unit\"}") + "]");
		AdToAppBanner manager = new AdToAppBanner(activity, container, new BannerAdProviderParserBase().parseProviders(config));

		// Starts the first provider; its load is reported through the looper, which idle() then
		// runs.
		manager.nextProviderToShowAd();
		idle();
		// The MoPub view is the container's first child, and a click is faked through the listener
		// attached to it.
		MoPubView banner = (MoPubView) container.getChildAt(0);
		banner.getBannerAdListener().onBannerClicked(banner);
		// Turning auto-refresh off has to reach the view, as checked below.
		manager.setAutoRefresh(false);

		assertEquals(Arrays.asList("banner loaded", "banner clicked"), events);
		assertTrue(AdToAppBanner.isBannerAvailable);
		assertFalse(banner.getAutorefreshEnabled());
		// DESTROY has to remove the banner view from the container.
		manager.updateProviderSDK(ProviderUpdateAction.DESTROY, activity);
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void failedBannerHandsOverToNextProviderWithAnAdapter() {
		BannerAdContainer container = new BannerAdContainer(activity);
		List<AdProviderDTO> providers = new ArrayList<>();
		// Built by hand rather than parsed, so an entry with an empty id gets through: MoPub with
		// no id at eCPM 9, Smaato at 5, and a second MoPub at 1.
		for (String[] p : new String[][]{{"MoPub", "", "9"}, {"Smaato", "pub", "5"}, {"MoPub", "second", "1"}}) {
			AdProviderDTO dto = new AdProviderDTO();
			dto.setProviderName(p[0]);
			dto.setProviderBannerAppId(p[1]);
			dto.setProviderECPM(p[2]);
			providers.add(dto);
		}
		AdToAppBanner manager = new AdToAppBanner(activity, container, providers);

		manager.nextProviderToShowAd();
		idle();

		// In the end exactly one view is shown, from a MoPub provider, and a banner counts as
		// available.
		assertEquals(1, container.getChildCount());
		assertTrue(manager.isProviderActive("MoPub"));
		assertTrue(AdToAppBanner.isBannerAvailable);
	}

	@Test
	public void moPubInterstitialLoadsShowsAndPreloadsTheNext() {
		// One MoPub image interstitial with ad unit "unit".
		interstitials.addProvider("MoPub", "image", "unit");
		interstitials.startInitializationNextProvider();
		// Resumed before the ad arrives: only the rebuilt interstitial reports it.
		interstitials.updateProviders(ProviderUpdateAction.RESUME);
		idle();
		// Exactly one AD AVAILABLE log line may appear, which shows that the resume did not
		// produce a second report.
		assertEquals(1, ShadowLog.getLogsForTag("AdsATA").stream().filter(log -> log.msg.startsWith("#PROVIDER =MOPUB=(ImageInterstitial) AD AVAILABLE")).count());
		assertTrue(interstitials.showInterstitial());
		idle();

		// MoPub reports a first load and a close but no start.
		assertEquals(Arrays.asList("first image MoPub", "closed image MoPub"), takeEvents());
		// A second show succeeds as well, so another ad was loaded after the first one closed.
		assertTrue(interstitials.showInterstitial());
	}

	@Test
	public void failedInterstitialMovesTheChainOn() {
		// MoPub has an empty unit, then AppLovin, then UnityAds; the chain moves on, and only
		// UnityAds reports a load.
		interstitials.addProvider("MoPub", "image", "");
		interstitials.addProvider("AppLovin", "image", "key");
		interstitials.addProvider("UnityAds", "video", "game");
		interstitials.startInitializationNextProvider();
		idle();

		assertEquals(Arrays.asList("first video UnityAds"), takeEvents());
		assertTrue(interstitials.showInterstitial());
	}

	@Test
	public void chartboostInterstitialAndRewardedReportThroughItsListener() {
		// Interstitial and rewarded both use the one Chartboost delegate, which needs a non-empty
		// app id and signature before anything can be cached.
		interstitials.addProvider("Chartboost", "image", "app", "signature");
		rewarded.addProvider("Chartboost", "app", "signature");
		interstitials.startInitializationNextProvider();
		idle();
		assertTrue(interstitials.showInterstitial());
		idle();
		rewarded.startInitializationNextProvider();
		idle();
		// The rewarded provider is initialized only after the interstitial has closed, so its
		// events follow those of the interstitial.
		assertTrue(rewarded.showRewarded());
		idle();

		// Following the SDK's callback order: an interstitial reports display then close, and a
		// rewarded video reports display, completion, dismissal and close.
		assertEquals(Arrays.asList("first image Chartboost", "started image Chartboost", "closed image Chartboost",
				"first rewarded Chartboost", "started rewarded Chartboost", "completed rewarded Chartboost",
				"dismissed rewarded Chartboost"), takeEvents());
	}

	@Test
	public void chartboostRewardedIsNotShownBeforeItsProviderIsInitialized() {
		interstitials.addProvider("Chartboost", "image", "app", "signature");
		interstitials.startInitializationNextProvider();
		// The SDK is called directly with no rewarded provider: the cache still reaches the shared
		// delegate, but showRewardedVideo stops when the delegate declines, so no start is
		// recorded.
		Chartboost.cacheRewardedVideo("Default");
		idle();
		Chartboost.showRewardedVideo("Default");
		idle();

		assertEquals(Arrays.asList("first image Chartboost", "first rewarded Chartboost"), takeEvents());
	}

	@Test
	public void unityAdsInterstitialAndRewardedVideoReportThroughItsListener() {
		interstitials.addProvider("UnityAds", "video", "game");
		rewarded.addProvider("UnityAds", "game");
		interstitials.startInitializationNextProvider();
		idle();
		// The rewarded video is shown with no idle after its initialization, and showRewarded
		// still returns true.
		rewarded.startInitializationNextProvider();
		assertTrue(rewarded.showRewarded());
		idle();
		assertTrue(interstitials.showInterstitial());
		idle();

		// The rewarded callbacks run before the interstitial's, matching the order in which the
		// two were shown.
		assertEquals(Arrays.asList("first video UnityAds", "first rewarded UnityAds", "started rewarded UnityAds",
				"completed rewarded UnityAds", "dismissed rewarded UnityAds", "started video UnityAds",
				"closed video UnityAds"), takeEvents());
	}

	@Test
	public void skippedUnityAdsVideoEarnsNoReward() {
		rewarded.addProvider("UnityAds", "game");
		rewarded.startInitializationNextProvider();
		idle();
		// Set after the load and before the show, so the video is skipped: there is a start and a
		// dismissal but no completion.
		UnityAds.userSkips = true;
		rewarded.showRewarded();
		idle();

		assertEquals(Arrays.asList("first rewarded UnityAds", "started rewarded UnityAds", "dismissed rewarded UnityAds"), takeEvents());
	}

	@Test
	public void inMobiRewardedLoadsShowsRewardsAndDismisses() {
		// InMobi takes an account and a numeric placement, "1234".
		rewarded.addProvider("InMobi", "account", "1234");
		rewarded.startInitializationNextProvider();
		idle();
		assertTrue(rewarded.showRewarded());
		idle();

		assertEquals(Arrays.asList("first rewarded InMobi", "started rewarded InMobi", "completed rewarded InMobi",
				"dismissed rewarded InMobi"), takeEvents());
	}

	@Test
	public void inMobiFailedLoadOrBadPlacementHandsOverToTheNextProvider() {
		// First an InMobi with an empty account, then one whose placement isn't numeric, then
		// UnityAds; only UnityAds reports a load, and it can still be shown.
		rewarded.addProvider("InMobi", "", "1234");
		rewarded.addProvider("InMobi", "account", "placement");
		rewarded.addProvider("UnityAds", "game");
		rewarded.startInitializationNextProvider();
		idle();

		assertEquals(Arrays.asList("first rewarded UnityAds"), takeEvents());
		assertTrue(rewarded.showRewarded());
	}
}
