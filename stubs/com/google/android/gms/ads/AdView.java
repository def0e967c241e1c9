/*
 * Stand-in for Google Mobile Ads' AdView, which no package registry serves here. An ad service is
 * not rebuilt: this view takes the unit id, size and request the app gives it and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** The request stays pending: there is no ad service to answer it. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoading() {
        // Stays true after loadAd, whereas the library's isLoading turns false once loading ends.
        return request != null;
    }
}
