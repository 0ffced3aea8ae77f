/*
 * Mirrors a sibling's visibility before each draw. The label registers itself as a pre-draw
 * listener only while attached. Each time, it looks up the view whose id is in labelFor within its
 * parent and takes on that view's visibility.
 */
package com.welrera.reverseimagesearch.ui.view

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

/**
 * The word on an image button: it lies over the button named by android:labelFor and is not
 * clickable, so a tap reaches the button. It is shown only while that button is, since the code
 * hides and shows some buttons.
 */
class ButtonLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), ViewTreeObserver.OnPreDrawListener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnPreDrawListener(this)
        super.onDetachedFromWindow()
    }

    override fun onPreDraw(): Boolean {
        // With no parent or no matching view, the label keeps its current visibility and the draw
        // goes on.
        val button = (parent as? View)?.findViewById<View>(labelFor) ?: return true
        if (visibility == button.visibility) return true
        visibility = button.visibility
        // Returning false cancels this draw pass, so the next one shows the new visibility instead
        // of drawing the old state for one frame.
        return false
    }
}
