/*
 * Single back-action callback; BaseFragment's handler forwards it to the host's return-home call.
 */
package com.welrera.reverseimagesearch.interfaces

interface OnBackListener {
    fun onBack()
}
