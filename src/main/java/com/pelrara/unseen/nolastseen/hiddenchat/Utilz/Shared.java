/*
 * Reads and writes int and string settings in a preferences file named after the package and
 * private to the app. A missing key yields the default the caller passes. The single shared
 * instance holds no state, so every call takes the Context. Writes use commit, which stores the
 * value synchronously rather than in the background.
 */
package com.pelrara.unseen.nolastseen.hiddenchat.Utilz;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in its SharedPreferences. */
public class Shared {

    private static final Shared instance = new Shared();

    public static Shared getInstance() {
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getIntValueFromPreference(String key, int defaultValue, Context context) {
        return preferences(context).getInt(key, defaultValue);
    }

    public String getStringValueFromPreference(String key, String defaultValue, Context context) {
        return preferences(context).getString(key, defaultValue);
    }

    public void saveIntToPreferences(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public void saveStringToPreferences(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).commit();
    }
}
