// Stand-in for the analytics SDK's Tracker, not the real SDK: send() only logs the hit, sending nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> hit) {
        Log.i("Analytics", "sent " + hit);
    }
}
