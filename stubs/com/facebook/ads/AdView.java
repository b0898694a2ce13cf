// Stand-in for the ad network's banner view: an ad service is not rebuilt here. It is a plain,
// empty view of the banner's height that the ad container holds; no ad is requested or shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final int height;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        height = Math.round(adSize.height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Unlike the real AdView, requests no ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
