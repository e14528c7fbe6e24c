// Stand-in for the ad SDK, which no registry here serves. It loads no ads and touches no network.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /** There is no ad service to start, so this does nothing. */
    public static void initialize(Context context, String applicationCode) {
    }
}
