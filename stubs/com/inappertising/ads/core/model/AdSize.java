// Stand-in for the ad SDK's banner sizes (com.inappertising.ads), which is not served.
package com.inappertising.ads.core.model;

public enum AdSize {
    SMART_BANNER
}
