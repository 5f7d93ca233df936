// Stand-in for EasyPrefs (com.pixplicity.easyprefs), which no registry here serves: static access to one
// SharedPreferences file, with the calls that the app's files make.
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    private static SharedPreferences prefs;

    private Prefs() {
    }

    private static SharedPreferences get() {
        if (prefs == null) {
            throw new IllegalStateException("Prefs is not built: call new Prefs.Builder()...build() first");
        }
        return prefs;
    }

    public static String getString(String key, String defValue) {
        return get().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return get().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }

    /** Doubles are kept as the bits of a long. */
    public static double getDouble(String key, double defValue) {
        return Double.longBitsToDouble(get().getLong(key, Double.doubleToRawLongBits(defValue)));
    }

    public static void putDouble(String key, double value) {
        get().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public static void clear() {
        get().edit().clear().apply();
    }

    public static final class Builder {
        private Context context;
        private String prefsName;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public void build() {
            // Without setPrefsName this stub passes a null name to getSharedPreferences, while
            // EasyPrefs falls back to the package name. A missing context fails here with a
            // NullPointerException.
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }
}
