// Stand-in for the ads SDK's interstitial, not the real SDK: loadAd reports a load on the main
// looper, and show() only logs that the ad would be shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener = new AdListener() {
    };
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    /**
     * Fires no onAdOpened, unlike the real ad, which calls it when shown.
     */
    public void show() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
    }
}
