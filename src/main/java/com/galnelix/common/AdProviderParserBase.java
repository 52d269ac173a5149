package com.galnelix.common;

import com.galnelix.logger.AdsATALog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the server config's array of provider objects into DTOs; a subclass maps each object by
 * its "name".
 */
public abstract class AdProviderParserBase {
	/**
	 * Return null to leave a provider out. A JSONException thrown here is caught by parseProviders
	 * and skips only this entry.
	 */
	protected abstract AdProviderDTO parse(String provName, JSONObject objOneAdProviderObject) throws JSONException;

	/**
	 * A provider that parse leaves null is skipped; one whose object throws is logged and skipped.
	 */
	public List<AdProviderDTO> parseProviders(JSONArray providers) {
		List<AdProviderDTO> result = new ArrayList<AdProviderDTO>();
		for (int i = 0; i < providers.length(); i++) {
			try {
				JSONObject objOneAdProviderObject = providers.getJSONObject(i);
				// An entry without "name" throws here and is skipped the same way as a malformed
				// entry.
				AdProviderDTO provider = parse(objOneAdProviderObject.getString("name"), objOneAdProviderObject);
				if (provider != null) {
					result.add(provider);
				}
			} catch (JSONException e) {
				AdsATALog.e("Provider config " + i + " skipped: " + e.getMessage());
			}
		}
		return result;
	}
}
