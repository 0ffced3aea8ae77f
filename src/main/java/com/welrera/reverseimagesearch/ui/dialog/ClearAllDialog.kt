/*
 * Confirmation dialog for clearing everything. It shows dialog_clear_all, animates its
 * vgr_dialog_delete_all container, and maps the No and Yes buttons to the listener's onCancel and
 * onAgree. The listener is attached through the chainable setListener, and button presses before
 * that call do nothing.
 */
package com.welrera.reverseimagesearch.ui.dialog

import android.content.Context
import android.support.design.button.MaterialButton
import android.widget.LinearLayout

import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.helper.Utils
import com.welrera.reverseimagesearch.interfaces.IOnSimpleDialogListener
import com.welrera.reverseimagesearch.ui.BaseDialog

class ClearAllDialog(context: Context) : BaseDialog(context) {

    private var listener: IOnClearAllDialogListener? = null
    override val layout: Int
        get() = R.layout.dialog_clear_all

    override fun setAnimation() {
        val dialogView: LinearLayout = findViewById(R.id.vgr_dialog_delete_all)
        Utils.animateDialog(dialogView)
    }

    override fun initView() {
        // The buttons only report the choice; closing the dialog is left to the listener.
        findViewById<MaterialButton>(R.id.btnNo).setOnClickListener {
            listener?.onCancel()
        }

        findViewById<MaterialButton>(R.id.btnYes).setOnClickListener {
            listener?.onAgree()
        }
    }

    /**
     * Returns this so a caller can chain it, for example
     * ClearAllDialog(ctx).setListener(l).show().
     */
    fun setListener(listener: IOnClearAllDialogListener): ClearAllDialog {
        this.listener = listener
        return this
    }

    /**
     * Its own subtype, so only listeners written for this dialog can be passed to setListener.
     */
    interface IOnClearAllDialogListener : IOnSimpleDialogListener
}
