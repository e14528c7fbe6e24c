/*
 * Holds a single native ad together with a loaded flag. Setting the ad does not set the flag, so
 * the two must be updated separately.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAds {
    private boolean isUnifiedNativeAppAdLoaded;
    private UnifiedNativeAd nativeAppAd;

    public boolean isUnifiedNativeAppAdLoaded() {
        return isUnifiedNativeAppAdLoaded;
    }

    /**
     * Takes no argument, so the flag can only be turned on. No shown method turns it back off.
     */
    public void setUnifiedNativeAppAdLoaded() {
        this.isUnifiedNativeAppAdLoaded = true;
    }

    public UnifiedNativeAd getUnifiedNativeAppAd() {
        return nativeAppAd;
    }

    public void setUnifiedNativeAppAd(UnifiedNativeAd nativeAppAd) {
        this.nativeAppAd = nativeAppAd;
    }

}
