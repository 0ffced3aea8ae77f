/*
 * Robolectric test of the edit screen with native graphics, so bitmaps hold real pixels. png
 * writes a four-colour image to the app's files folder. openEdit navigates to EditFragment with
 * that file's path inside a JSON MyImage argument and waits for the picture. quadrants reads the
 * colour order back to check each flip, rotation and crop.
 */
package com.welrera.reverseimagesearch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import com.google.gson.Gson
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.ui.dialog.LoadingDialog
import com.welrera.reverseimagesearch.ui.edit.EditFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A PNG of w x h in four coloured quadrants: red, blue / green, yellow. */
fun png(name: String, w: Int, h: Int): File {
    val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until w) for (y in 0 until h) {
        // For example, on a 60 x 30 image the colours split at x 30 and y 15.
        image.setRGB(x, y, if (y < h / 2) (if (x < w / 2) 0xFF0000 else 0x0000FF) else (if (x < w / 2) 0x00FF00 else 0xFFFF00))
    }
    return File(RuntimeEnvironment.getApplication().filesDir, name).also { ImageIO.write(image, "png", it) }
}

/** Opens the edit screen as the camera result does and waits for the picture. */
fun openEdit(activity: MainActivity, file: File): EditFragment {
    val args = Bundle().apply { putString("myImage", Gson().toJson(MyImage().apply { path = file.path })) }
    Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.editFragment, args)
    val edit = shown(activity) as EditFragment
    // The picture appears after a delay, so the test waits until imageBitmap is set.
    TestState.waitFor { edit.binding.img.imageBitmap != null }
    return edit
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditTest {
    @Before
    fun setUp() = TestState.reset()

    /** Colours at the centres of the quadrants: r, b, g, y (TL, TR, BL, BR). */
    private fun Bitmap.quadrants() = listOf(1 to 1, 3 to 1, 1 to 3, 3 to 3).map { (x, y) ->
        when (getPixel(width * x / 4, height * y / 4) and 0xFFFFFF) { 0xFF0000 -> 'r'; 0x0000FF -> 'b'; 0x00FF00 -> 'g'; 0xFFFF00 -> 'y'; else -> '?' }
    }.joinToString("")

    /**
     * Renders the view into a new bitmap, so the crop overlay's pixels can be compared.
     */
    private fun drawn(v: View) = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }

    @Test
    fun rotateFlipCropAndBack() {
        val activity = startApp()
        val edit = openEdit(activity, png("a.png", 60, 30))
        val img = edit.binding.img
        val title = edit.binding.txtTitle
        fun click(id: Int) = edit.view!!.findViewById<View>(id).performClick()
        assertEquals("rbgy", img.imageBitmap.quadrants())
        // The horizontal flip swaps left and right, so rbgy becomes bryg; the vertical flip then
        // swaps top and bottom, giving ygbr.
        click(R.id.cslHorizon)
        assertEquals("bryg", img.imageBitmap.quadrants())
        click(R.id.cslVertical)
        assertEquals("ygbr", img.imageBitmap.quadrants())
        val (w, h) = img.imageBitmap.width to img.imageBitmap.height
        // Rotation swaps the sides, so 60 x 30 becomes 30 x 60.
        click(R.id.cslRotate)
        assertEquals(h to w, img.imageBitmap.width to img.imageBitmap.height)
        assertEquals("byrg", img.imageBitmap.quadrants()) // a quarter turn clockwise

        val before = drawn(img)
        click(R.id.cslCrop)
        assertEquals(activity.getString(R.string.crop), title.text)
        assertEquals(View.INVISIBLE, edit.binding.cslTool.visibility)
        val framed = drawn(img)
        // The centre lies inside the frame and keeps its colour, while the dimmed margins make the
        // whole drawing differ.
        assertEquals(before.getPixel(img.width / 2, img.height / 2), framed.getPixel(img.width / 2, img.height / 2))
        assertFalse("the frame dims the image around it", framed.sameAs(before))
        click(R.id.imgBack)
        assertEquals(activity.getString(R.string.edit_image), title.text)
        assertEquals(View.VISIBLE, edit.binding.cslTool.visibility)

        click(R.id.cslCrop)
        // Drawing creates the frame, so the crop uses the frame's starting size rather than the
        // whole image.
        drawn(img)
        click(R.id.imgNext)
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().single()
        assertTrue(loading.isShowing)
        TestState.waitFor { !loading.isShowing }
        // Each side shrinks to about 0.75 of the rotated size, for example from 30 x 60 to about
        // 22 x 45.
        assertEquals(0.75, img.imageBitmap.width / h.toDouble(), 0.02)
        assertEquals(0.75, img.imageBitmap.height / w.toDouble(), 0.02)
        assertEquals(activity.getString(R.string.edit_image), title.text)
        click(R.id.imgBack)
        // Back from the edit screen returns to mainFragment.
        assertEquals(R.id.mainFragment, destination(activity))
    }
}
