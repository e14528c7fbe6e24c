// Stand-in for the ad SDK, which no registry here serves. It loads no ads and touches no network.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loader of native ads that delivers nothing: loadAd() never calls the listener. */
public final class AdLoader {

    private AdLoader() {
    }

    /** No ad service here: the request is dropped and the listener is never called. */
    public void loadAd(AdRequest adRequest) {
    }

    public static final class Builder {

        public Builder(Context context, String adUnitId) {
        }

        /** The listener is not kept, since no ad is ever delivered to it. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
