// Stand-in for the ad network's start-up call: an ad service is not rebuilt here; it does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    /**
     * Does nothing, unlike the real SDK initializer.
     */
    public static void initialize(Context context) {
    }
}
