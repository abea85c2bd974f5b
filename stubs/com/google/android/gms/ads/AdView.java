// Stand-in for the ads SDK's banner, not the real SDK: a plain view that fetches nothing. loadAd
// reports a load to the listener once the view has been laid out, as a real load comes later.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request; the real banner loads an ad for it.
     */
    public void loadAd(AdRequest request) {
        post(() -> listener.onAdLoaded());
    }
}
