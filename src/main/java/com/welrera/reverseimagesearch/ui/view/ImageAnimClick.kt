/*
 * Scales the view to 0.9 over 100 ms when a touch goes down, and back to full size over 100 ms
 * when the touch lifts or is cancelled. Every event, whatever the animation does, still goes on to
 * the ImageView's own handling, so clicks and long presses work as usual.
 */
package com.welrera.reverseimagesearch.ui.view

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * An image button that shrinks a little while pressed; the click itself is the normal one.
 */
class ImageAnimClick @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start()
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val PRESSED_SCALE = 0.9f
        private const val DURATION = 100L
    }
}
