// Stand-in for the Chartboost SDK (not served by any registry): only what the project's adapters
// call.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
