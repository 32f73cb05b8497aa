/* Stand-in for the AdMob SDK (com.google.ads): plain, shows no ads. */
package com.google.ads;

public interface Ad {
}
