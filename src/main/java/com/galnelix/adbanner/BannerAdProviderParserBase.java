/*
 * Turns one ad provider's JSON entry into an AdProviderDTO for banner use, and the provider name
 * passed in decides which credentials keys are read. For each recognised name, the id and name are
 * copied first and then the required credential keys are checked. If any key is missing or empty,
 * the error is logged and null is returned; otherwise the credentials, ecpm and weight are stored.
 * Providers that need one key store it as the banner app id, and those that need two store the
 * second as the banner app key.
 */
package com.galnelix.adbanner;

import com.galnelix.common.AdProviderDTO;
import com.galnelix.common.AdProviderParserBase;
import com.galnelix.logger.AdsATALog;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdProviderParserBase extends AdProviderParserBase{
	@Override
	protected AdProviderDTO parse(String provName, JSONObject objOneAdProviderObject) throws JSONException {
		// Stays null for any name not matched below, so an unrecognised provider yields null
		// without any log line.
		AdProviderDTO provider = null;
		// Admob
		if (provName.equals("Google Admob")){
			provider = new AdProviderDTO();
			provider.setProviderId(objOneAdProviderObject.getString("id"));
			provider.setProviderName(objOneAdProviderObject.getString("name"));
			// optString lets a missing placementId reach the length check and be logged, whereas
			// getJSONObject throws JSONException if the whole credentials object is absent.
			String providerAdUnitId = objOneAdProviderObject.getJSONObject("credentials").optString("placementId");
			if (providerAdUnitId == null || providerAdUnitId.length() == 0){
				AdsATALog.e(String.format("%s %s placementId is empty","Provider", provName));
				// Returning null ensures a DTO that has an id and name but no placement is never
				// handed back.
				provider = null;
			}else{
				provider.setProviderBannerAppId(providerAdUnitId);
				// ecpm and weight are read with getString, so they are required only once
				// credentials pass; a missing one throws JSONException instead of yielding null.
				provider.setProviderECPM(objOneAdProviderObject.getString("ecpm"));
				provider.setProviderWeight(objOneAdProviderObject.getString("weight"));
			}
		}
		else if (provName.equals("StartApp")){
			provider = new AdProviderDTO();
			provider.setProviderId(objOneAdProviderObject.getString("id"));
			provider.setProviderName(objOneAdProviderObject.getString("name"));
			String providerAdUnitId = objOneAdProviderObject.getJSONObject("credentials").optString("appId");
			String providerAdUnitKey = objOneAdProviderObject.getJSONObject("credentials").optString("developerId");
			// Both keys must be non-empty: for example, appId "a" with developerId absent logs
			// "Provider StartApp appId or developerId is empty" and returns null.
			if (providerAdUnitId == null || providerAdUnitKey == null|| providerAdUnitId.length() == 0 || providerAdUnitKey.length() == 0){
				AdsATALog.e(String.format("%s %s appId or developerId is empty","Provider", provName));
				provider = null;
			}else{
				provider.setProviderBannerAppId(providerAdUnitId);
				provider.setProviderBannerAppKey(providerAdUnitKey);
				provider.setProviderECPM(objOneAdProviderObject.getString("ecpm"));
				provider.setProviderWeight(objOneAdProviderObject.getString("weight"));
			}
		}
		else if (provName.equals("MyTarget")){
			provider = new AdProviderDTO();
			provider.setProviderId(objOneAdProviderObject.getString("id"));
			provider.setProviderName(objOneAdProviderObject.getString("name"));
			// The key lookup is case-sensitive, so a credentials object holding only a lower-case
			// slot_id counts as empty here.
			String providerAdUnitId = objOneAdProviderObject.getJSONObject("credentials").optString("SLOT_ID");
			if (providerAdUnitId == null || providerAdUnitId.length() == 0){
				AdsATALog.e(String.format("%s %s SLOT_ID is empty","Provider", provName));
				provider = null;
			}else{
				provider.setProviderBannerAppId(providerAdUnitId);
				provider.setProviderECPM(objOneAdProviderObject.getString("ecpm"));
				provider.setProviderWeight(objOneAdProviderObject.getString("weight"));
			}
		}
		else if (provName.equals("InMobi")){
			provider = new AdProviderDTO();
			provider.setProviderId(objOneAdProviderObject.getString("id"));
			provider.setProviderName(objOneAdProviderObject.getString("name"));
			String providerAdUnitId = objOneAdProviderObject.getJSONObject("credentials").optString("ACCOUNT_ID");
			// ACCOUNT_ID becomes the app id and PLACEMENT_ID the app key, the same two slots the
			// StartApp and Smaato branches fill.
			String providerAdUnitKey = objOneAdProviderObject.getJSONObject("credentials").optString("PLACEMENT_ID");
			if (providerAdUnitId == null || providerAdUnitKey == null|| providerAdUnitId.length() == 0 || providerAdUnitKey.length() == 0){
				AdsATALog.e(String.format("%s %s ACCOUNT_ID or PLACEMENT_ID is empty","Provider", provName));
				provider = null;
			}else{
				provider.setProviderBannerAppId(providerAdUnitId);
				provider.setProviderBannerAppKey(providerAdUnitKey);
				provider.setProviderECPM(objOneAdProviderObject.getString("ecpm"));
				provider.setProviderWeight(objOneAdProviderObject.getString("weight"));
			}
		}
		else if (provName.equals("MoPub")){
			provider = new AdProviderDTO();
			provider.setProviderId(objOneAdProviderObject.getString("id"));
			provider.setProviderName(objOneAdProviderObject.getString("name"));
			String providerAdUnitId = objOneAdProviderObject.getJSONObject("credentials").optString("ADUNIT_ID");
			if (providerAdUnitId == null || providerAdUnitId.length() == 0){
				AdsATALog.e(String.format("%s %s ADUNIT_ID is empty","Provider", provName));
				provider = null;
			}else{
				provider.setProviderBannerAppId(providerAdUnitId);
				provider.setProviderECPM(objOneAdProviderObject.getString("ecpm"));
				provider.setProviderWeight(objOneAdProviderObject.getString("weight"));
			}
		}
		else if (provName.equals("Smaato")){
			provider = new AdProviderDTO();
			provider.setProviderId(objOneAdProviderObject.getString("id"));
			provider.setProviderName(objOneAdProviderObject.getString("name"));
			String providerAdUnitId = objOneAdProviderObject.getJSONObject("credentials").optString("publisherId");
			String providerAdUnitKey = objOneAdProviderObject.getJSONObject("credentials").optString("spaceId");
			// Smaato needs publisherId and spaceId together, stored as app id and app key; if
			// either is empty, the whole entry is discarded.
			if (providerAdUnitId == null || providerAdUnitKey == null || providerAdUnitId.length() == 0 || providerAdUnitKey.length() == 0){
				AdsATALog.e(String.format("%s %s publisherId or spaceId is empty","Provider", provName));
				provider = null;
			}else{
				provider.setProviderBannerAppId(providerAdUnitId);
				provider.setProviderBannerAppKey(providerAdUnitKey);
				provider.setProviderECPM(objOneAdProviderObject.getString("ecpm"));
				provider.setProviderWeight(objOneAdProviderObject.getString("weight"));
			}
		}
		// Names are matched with case-sensitive equals, so "mopub" or any other spelling falls
		// through every branch to this null.
		return provider;
	}

}
