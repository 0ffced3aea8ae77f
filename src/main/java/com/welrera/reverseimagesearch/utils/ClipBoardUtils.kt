/*
 * Puts text on the clipboard as a plain-text clip, using the same text as its label. It does
 * nothing when the context is null or yields no ClipboardManager.
 */
package com.welrera.reverseimagesearch.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipBoardUtils {

    fun putTextIntoClipboard(context: Context?, text: String?) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}
