/*
 * Plain dialog that shows the dialog_loading layout; BaseFragment uses it as a progress indicator
 * that a touch outside cannot close.
 */
package com.welrera.reverseimagesearch.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import com.welrera.reverseimagesearch.R

class LoadingDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent and then set as the whole content of the dialog.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null, false)
        setContentView(contentView)
    }

    companion object {
        /**
         * Factory that only wraps the constructor, while BaseFragment calls the constructor
         * directly.
         */
        fun newInstance(context: Context): LoadingDialog {
            return LoadingDialog(context)
        }
    }
}
