/*
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): only the
 * members the screens call. It serves no ad.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Every load answers "no fill" through onError, so show() is never reached. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill"));
        }
    }

    public void show() {
    }
}
