// Stand-in for the ad SDK's banner (com.inappertising.ads), which is not served:
// a view that a layout can hold; it never loads an ad, so its listener is never told of one.
package com.inappertising.ads.banners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.inappertising.ads.core.model.AdParameters;

public class BannerView extends View {

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdParameters parameters) {
    }

    public void setListener(Listener listener) {
    }

    public void destroy() {
    }
}
