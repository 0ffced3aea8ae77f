/*
 * Converts dp to pixels with the system display density; for example, 3 dp at density 2 gives 6
 * px.
 */
package com.welrera.reverseimagesearch.utils

import android.content.res.Resources

object Utils {

    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
