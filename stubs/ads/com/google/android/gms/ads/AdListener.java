/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): only the members
 * the screens call. It serves no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
