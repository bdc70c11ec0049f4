// Stand-in for the ad SDK's ad request parameters (com.inappertising.ads), which is not served.
package com.inappertising.ads.core.model;

public class AdParameters {

    private final String placementKey;

    AdParameters(String placementKey) {
        this.placementKey = placementKey;
    }

    public String getPlacementKey() {
        return placementKey;
    }
}
