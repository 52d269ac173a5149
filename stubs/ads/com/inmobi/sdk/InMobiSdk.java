// Stand-in for the InMobi SDK (not served by any registry): only what the project's adapter calls.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
	private static String accountId;

	public static void init(Context context, String account) {
		accountId = account;
	}

	/** True once init has had a non-empty account id; the interstitials load only then. */
	public static boolean isInitialized() {
		return accountId != null && accountId.length() > 0;
	}
}
