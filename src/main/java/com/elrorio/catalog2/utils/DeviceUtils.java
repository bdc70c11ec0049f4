/*
 * Builds a new AdParameters for a smart banner scaled to fit. It combines fixed app and placement
 * keys with the affiliate, publisher and market values read from the app's string resources
 * through the given Context.
 */
package com.elrorio.catalog2.utils;

import android.content.Context;

import com.elrorio.catalog2.R;
import com.inappertising.ads.core.model.AdParameters;
import com.inappertising.ads.core.model.AdParametersBuilder;
import com.inappertising.ads.core.model.AdSize;

public class DeviceUtils {

    /**
     * The Context must be able to resolve the three string resources, and each call returns a
     * newly built object.
     */
    public static AdParameters getAdParams(Context context) {
        AdParameters params = new AdParametersBuilder()
                .setAppKey("cb2")
                .setAffId(context.getString(R.string.aff_id))
                .setPlacementKey("r_game")
                .setPublisherId(context.getString(R.string.user_id))
                .setMarket(context.getString(R.string.market))
                .setScaleToFit(true)
                .setSize(AdSize.SMART_BANNER)
                .build();
        return params;
    }
}
