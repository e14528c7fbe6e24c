// Stand-in for the ad SDK, which no registry here serves. It loads no ads and touches no network.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: isLoaded() stays false, loadAd() and show() do nothing, and
 * the listener is never called (a failure reported at once would make callers that reload in
 * onAdFailedToLoad loop forever).
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** The unit id only matters to a real ad service; it is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    /** The listener is not kept, since this ad never loads, fails, opens or closes. */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad service here: the request is dropped and nothing is reported. */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show() {
    }
}
