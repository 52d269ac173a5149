package com.galnelix.common;

/**
 * Activity lifecycle events that the managers pass on to their providers.
 */
public enum ProviderUpdateAction {
	/**
	 * The Chartboost adapters act only on DESTROY; the Unity Ads adapters ignore both actions.
	 */
	RESUME, DESTROY
}
