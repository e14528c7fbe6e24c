// Stand-in for the ad SDK, which no registry here serves. It loads no ads and touches no network.
package com.google.android.gms.ads;

/** A request that is never sent anywhere. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** Test devices matter only to a real ad service; the id is not kept. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
