/* Stand-in for the AdMob SDK (com.google.ads): plain, shows no ads. */
package com.google.ads;

public class AdSize {
	/**
	 * This BANNER carries no dimensions, unlike the SDK's, which is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
