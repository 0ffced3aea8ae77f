/*
 * A null context ends the call without any effect. Otherwise resolveActivity checks the intent
 * against the package manager before starting it, and the message shown is the something_wrong
 * string.
 */
package com.welrera.reverseimagesearch.utils

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.welrera.reverseimagesearch.R

object IntentUtils {

    /**
     * Starts the intent when some activity can take it; otherwise tells the user.
     */
    fun startOtherActivity(context: Context?, intent: Intent) {
        if (context == null) return
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, R.string.something_wrong, Toast.LENGTH_SHORT).show()
        }
    }
}
