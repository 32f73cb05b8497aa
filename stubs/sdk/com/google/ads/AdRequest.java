/* Stand-in for the AdMob SDK (com.google.ads): plain, shows no ads. */
package com.google.ads;

public class AdRequest {
	/**
	 * Only two codes are defined here; the SDK's ErrorCode also has INVALID_REQUEST and
	 * INTERNAL_ERROR.
	 */
	public enum ErrorCode { NO_FILL, NETWORK_ERROR }
}
