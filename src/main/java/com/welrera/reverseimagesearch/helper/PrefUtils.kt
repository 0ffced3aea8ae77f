/*
 * Wraps one private SharedPreferences file for int values. putInt uses apply, so the value is
 * readable at once while the disk write happens later.
 */
package com.welrera.reverseimagesearch.helper

import android.content.Context
import android.content.SharedPreferences

/**
 * One SharedPreferences file shared by the whole app; getInstance keeps a single instance.
 */
class PrefUtils private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)

    companion object {
        private const val PREF_NAME = "reverse_image_search_pref"
        private var instance: PrefUtils? = null

        /**
         * Returns null only when there is no context and no instance yet.
         */
        @Synchronized
        fun getInstance(context: Context?): PrefUtils? {
            if (instance == null && context != null) {
                // Keeps the application context rather than the caller's, so an activity passed
                // here is not held by the singleton; later contexts are ignored.
                instance = PrefUtils(context.applicationContext)
            }
            return instance
        }
    }
}
