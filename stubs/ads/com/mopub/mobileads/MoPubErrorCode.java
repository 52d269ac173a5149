// Stand-in for the MoPub SDK (not served by any registry): only what the project's adapters call.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL
}
