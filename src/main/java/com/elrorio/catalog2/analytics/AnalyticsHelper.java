/*
 * Builds the string key-value maps sent with analytics events: a base map of publisher
 * identifiers, which can be extended with an ad's placement key.
 */
package com.elrorio.catalog2.analytics;

import android.content.Context;

import com.elrorio.catalog2.R;
import com.inappertising.ads.core.model.AdParameters;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    /**
     * Starts from the base map and adds the ad's placement key under "placement", so the result
     * holds four entries.
     */
    public static Map<String, String> constructParams(Context context, AdParameters ad) {
        Map<String, String> params = constructParams(context);
        params.put("placement", ad.getPlacementKey());
        return params;
    }

    /**
     * Fills "aff" and "pub" from string resources and "app" with a fixed value, in a new mutable
     * map on each call, so callers can add keys freely.
     */
    public static Map<String, String> constructParams(Context context) {
        HashMap<String, String> res = new HashMap<String, String>();
        res.put("aff", context.getString(R.string.aff_id));
        res.put("pub", context.getString(R.string.user_id));
        res.put("app", "cb2");
        return res;
    }
}
