// Stand-in for the ad network's banner view: an ad service is not rebuilt here. It is a plain,
// empty view that the ad container holds; no ad is requested or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
