/*
 * Keeps a progress value clamped to 0..100 and a flag that gates drawing. onDraw paints an
 * accent-coloured strip 3 dp high whose width is that share of the toolbar width.
 */
package com.welrera.reverseimagesearch.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import com.welrera.reverseimagesearch.R

/**
 * A toolbar that draws the page-load progress as a thin bar along its bottom edge.
 */
class WebViewToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    private var progress = 0
    private val progressHeight = 3 * resources.displayMetrics.density
    private val progressPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.colorAccent) }

    /**
     * While true the bar is drawn; it turns false once the progress reaches 100.
     */
    var canDrawProgress: Boolean = false
        set(value) {
            // A true value is refused while progress is 100. A finished load shows no bar until
            // setProgress lowers the value and the flag is set again.
            field = value && progress < 100
            invalidate()
        }

    init {
        // Toolbar, as a ViewGroup, skips onDraw by default; this turns drawing on so the strip can
        // appear.
        setWillNotDraw(false)
    }

    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
        if (this.progress >= 100) canDrawProgress = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canDrawProgress) {
            // For example, progress 40 on a 1000 px wide toolbar fills x 0 to 400 along the bottom
            // edge.
            canvas.drawRect(0f, height - progressHeight, width * progress / 100f, height.toFloat(), progressPaint)
        }
    }
}
