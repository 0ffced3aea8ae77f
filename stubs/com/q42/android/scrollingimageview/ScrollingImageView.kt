// A small working replacement for ScrollingImageView (com.q42.android:scrollingimageview), which the
// package registry does not serve: a View that, while started, draws the picture of its android:src
// tiled across its width and scrolls it sideways a few pixels each frame.
package com.q42.android.scrollingimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

class ScrollingImageView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val drawable: Drawable?
    private val speed = 2 * resources.displayMetrics.density
    private var offset = 0f
    private var isStarted = false

    init {
        var resId = 0
        for (i in 0 until attrs.attributeCount) {
            if (attrs.getAttributeName(i) == "src") resId = attrs.getAttributeResourceValue(i, 0)
        }
        drawable = if (resId != 0) context.getDrawable(resId) else null
    }

    fun start() {
        if (!isStarted) {
            isStarted = true
            postInvalidateOnAnimation()
        }
    }

    fun stop() {
        isStarted = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val picture = drawable ?: return
        if (width == 0 || height == 0) return
        // Each tile fills the view's height, keeping the picture's proportions when it has any.
        val tileWidth = if (picture.intrinsicWidth > 0 && picture.intrinsicHeight > 0)
            maxOf(1, picture.intrinsicWidth * height / picture.intrinsicHeight) else width
        var left = -(offset % tileWidth).toInt()
        while (left < width) {
            picture.setBounds(left, 0, left + tileWidth, height)
            picture.draw(canvas)
            left += tileWidth
        }
        if (isStarted) {
            offset = (offset + speed) % tileWidth
            postInvalidateOnAnimation()
        }
    }
}
