// Stand-in for Firebase Analytics (not served by any registry here): a plain stand-in that writes events to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    public static FirebaseAnalytics getInstance(Context context) {
        // A new object per call; Firebase returns one shared instance.
        return new FirebaseAnalytics();
    }

    private FirebaseAnalytics() {
    }

    /** Logs e.g. "Slider_Clicked Bundle[{Offer=..., Position=0}]". */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, name + " " + params);
    }
}
