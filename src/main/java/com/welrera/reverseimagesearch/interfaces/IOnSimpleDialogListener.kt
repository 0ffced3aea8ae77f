/*
 * Callback pair a dialog calls when its user confirms or declines.
 */
package com.welrera.reverseimagesearch.interfaces

interface IOnSimpleDialogListener {
    fun onAgree()

    fun onCancel()
}
