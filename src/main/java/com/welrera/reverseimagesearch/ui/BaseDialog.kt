/*
 * Template for the app's AlertDialogs. On creation it sets the subclass's layout, adjusts the
 * window, and then lets the subclass bind its views and start its animation. The window
 * adjustments run again in every onStart, so they also apply when the same dialog is shown again
 * after a dismiss.
 */
package com.welrera.reverseimagesearch.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager

abstract class BaseDialog(context: Context) : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content has to be set before initView, because the subclasses' findViewById calls
        // there need this layout in place.
        setContentView(layout)
        setUpLayout()
        initView()
        setAnimation()
    }

    override fun onStart() {
        super.onStart()
        setUpLayout()
    }

    private fun setUpLayout() {
        // The window can be null, and then every window change is skipped.
        if (window != null) {
            // let the dialog take focus and show the soft keyboard
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            try {
                //this line remove corner in dialog view
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    abstract val layout: Int

    abstract fun setAnimation()

    abstract fun initView()
}
