/*
 * Builds a new AdView on each call, sizes it from the screen width in dp, and makes it the
 * container's only child before requesting an ad.
 */
package com.pelrara.unseen.nolastseen.hiddenchat.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelrara.unseen.nolastseen.hiddenchat.R;

/** Puts an adaptive banner, as wide as the screen, into a container and loads it. */
public class BannerAdManager {

    private final Activity activity;

    public BannerAdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadAdaptiveBanner(LinearLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels over density gives dp: a 1080-pixel screen at density 2.75 gives 392.7, which the
        // cast truncates to 392.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        // Clearing first keeps repeated calls from stacking banners in the container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
