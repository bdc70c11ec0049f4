// Stand-in for the ad SDK's parameters builder (com.inappertising.ads), which is not served:
// it keeps the placement key, the one value that the app reads back.
package com.inappertising.ads.core.model;

public class AdParametersBuilder {

    private String placementKey;

    public AdParametersBuilder setAppKey(String appKey) {
        return this;
    }

    public AdParametersBuilder setAffId(String affId) {
        return this;
    }

    public AdParametersBuilder setPlacementKey(String placementKey) {
        this.placementKey = placementKey;
        return this;
    }

    public AdParametersBuilder setPublisherId(String publisherId) {
        return this;
    }

    public AdParametersBuilder setMarket(String market) {
        return this;
    }

    public AdParametersBuilder setScaleToFit(boolean scaleToFit) {
        return this;
    }

    public AdParametersBuilder setSize(AdSize size) {
        return this;
    }

    public AdParameters build() {
        return new AdParameters(placementKey);
    }
}
