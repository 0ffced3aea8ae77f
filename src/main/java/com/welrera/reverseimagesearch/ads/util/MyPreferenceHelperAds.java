/*
 * Stores and reads int, long, float, boolean and string values by key in one private
 * SharedPreferences file named by NEWS_ADS_PREFERENCES. Every method opens that file from the
 * given Context on each call, so the methods share state only through that file and need no setup
 * or call order. When a key is absent, each getter returns a fixed default: 0 for numbers, false
 * for booleans and null for strings. The public String constants hold key names for callers.
 */
package com.welrera.reverseimagesearch.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferenceHelperAds {
    public static final String IS_RATE="RATE";
    /**
     * Name of the preferences file; changing it leaves every previously stored value unreachable.
     */
    private static final String NEWS_ADS_PREFERENCES = "WelreRa";
    /**
     * Public and not final, unlike IS_RATE, so any caller can reassign it at run time.
     */
    public static String PAY = "NO_PAYMENT";

    public static String oneday = "oneday";

    public static String checkClickPay = "clickpayy";

    public static String ClickRate = "ClickRate";

    public static String notifiSub = "notifiSub";

    public static String RateSuccess = "RateSuccess";

    /**
     * The set/get wrappers below only forward to the put/get...Value methods; setString takes the
     * Context first, unlike its neighbours.
     */
    public static void setInt(String key, int value , Context context) {
        putIntValue(key, value, context);
    }
    public static int getInt(String key, Context context) {
        return getIntValue(key, context);
    }

    public static void setFloat(String key, float value , Context context) {
        putFloatValue(key, value, context);
    }
    public static float getFloat(String key, Context context) {
        return getFloatValue(key, context);
    }
    public static void setString(Context context, String key, String value) {
        putStringValue(key, value, context);
    }
    public static String getString(String key, Context context) {
        return getStringValue(key, context);
    }

    public static void putStringValue(String key, String value, Context context) {
        // Mode 0 is the value of Context.MODE_PRIVATE, the mode the other methods pass by name.
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        editor.apply();
    }
    public static void putBoolean(String key, boolean value, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The value is unboxed by putFloat, so a null Float throws NullPointerException.
     */
    public static void putFloatValue(String key, Float value, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putLongValue(String key, long value, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static Long getLongValue(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent; a key stored with another type throws
        // ClassCastException.
        return sharedPreferences.getLong(key, 0);
    }


    public static void putIntValue(String key, int value, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putBooleanValue(String key, Boolean value, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously on the calling thread, unlike the apply() used elsewhere.
        // Its success flag is discarded, and a null Boolean fails on unboxing.
        editor.commit();
    }

    public static boolean getBooleanValue(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static String getStringValue(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, 0);
        // Returns null, not an empty string, for a missing key, so callers must check for null.
        return sharedPreferences.getString(key, null);
    }

    public static Float getFloatValue(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, 0);
    }

    public static int getIntValue(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NEWS_ADS_PREFERENCES, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }
}
