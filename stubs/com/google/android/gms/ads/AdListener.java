// Stand-in for the ad SDK, which no registry here serves. It loads no ads and touches no network.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad. Each does nothing unless overridden; this stand-in never calls them,
 * since it never loads or shows an ad.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
