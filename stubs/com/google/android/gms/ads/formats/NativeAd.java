// Stand-in for the ad SDK, which no registry here serves. It loads no ads and touches no network.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Only holds the image type of a native ad's assets.
 */
public final class NativeAd {

    private NativeAd() {
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
