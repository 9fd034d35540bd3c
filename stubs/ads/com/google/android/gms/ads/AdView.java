/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): only the members
 * the screens call. It serves no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The banner view; no ad is filled, so it stays empty and takes no room. */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
