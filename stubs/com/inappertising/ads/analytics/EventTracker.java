// Stand-in for the ad SDK's analytics tracker (com.inappertising.ads), which is not served:
// it sends nothing anywhere and only logs each event under the tag "EventTracker".
package com.inappertising.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventTracker {

    public enum Event {
        DOWNLOAD
    }

    private static EventTracker instance;

    public static synchronized EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void sendEvent(Event event, Map<String, String> params) {
        Log.i("EventTracker", event + " " + params);
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
