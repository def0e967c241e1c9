/*
 * Three process-wide static slots per tile, holding a package, a title and a drawable. All start
 * null, and nothing here clears them.
 */
package com.pelrara.unseen.nolastseen.hiddenchat.Utilz;

import android.graphics.drawable.Drawable;

/** What the "more from developer" tiles last showed, kept beyond the screen that loaded them. */
public class Utils {

    public static String gridPackage1, gridPackage2, gridPackage3;
    public static String title1, title2, title3;
    public static Drawable drawableG1, drawableG2, drawableG3;
}
