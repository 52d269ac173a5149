/*
 * Holds one provider's settings, filled through setters; AdToAppBanner reads the name, the banner
 * app id and the eCPM.
 */
package com.galnelix.common;

/**
 * One ad provider from the server config: its id, name, credentials, eCPM and weight, all as
 * strings.
 */
public class AdProviderDTO {
	private String providerId;
	/**
	 * Compared case-sensitively: only "MoPub" gets a banner adapter.
	 */
	private String providerName;
	private String providerBannerAppId;
	private String providerBannerAppKey;
	/**
	 * Kept as text but parsed as a double when AdToAppBanner sorts, so "1.75" works and null or
	 * "n/a" makes it throw.
	 */
	private String providerECPM;
	private String providerWeight;

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getProviderBannerAppId() {
		return providerBannerAppId;
	}

	public void setProviderBannerAppId(String providerBannerAppId) {
		this.providerBannerAppId = providerBannerAppId;
	}

	public String getProviderBannerAppKey() {
		return providerBannerAppKey;
	}

	public void setProviderBannerAppKey(String providerBannerAppKey) {
		this.providerBannerAppKey = providerBannerAppKey;
	}

	public String getProviderECPM() {
		return providerECPM;
	}

	public void setProviderECPM(String providerECPM) {
		this.providerECPM = providerECPM;
	}

	public void setProviderWeight(String providerWeight) {
		this.providerWeight = providerWeight;
	}
}
