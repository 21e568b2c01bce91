// Stand-in for the ad SDK's ad request, which no registry serves: it asks for nothing, and the
// test device id that the screens name is not kept.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
