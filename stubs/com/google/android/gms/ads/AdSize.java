/*
 * Stand-in for Google Mobile Ads' AdSize (not served by any package registry here): a banner size
 * in dp, the adaptive one as wide as asked.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A plain banner height of a sixth of the width, between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored here; the library reads the device's screen through it.
        return new AdSize(width, Math.max(50, Math.min(90, width / 6)));
    }
}
