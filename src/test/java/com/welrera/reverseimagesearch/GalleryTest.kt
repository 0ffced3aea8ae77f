/*
 * Drives the gallery screen against a fake media store. Media answers image queries with the rows
 * in the file-level mediaPaths. setUp fills mediaPaths with two generated PNGs and then registers
 * Media under the media store authority. One test grants read permission, waits for both rows,
 * taps the second, and checks that the edit screen gets that file and that back returns to the
 * gallery. The other test starts without the permission, checks the runtime request, and checks
 * that the list fills only after the grant is delivered.
 */
package com.welrera.reverseimagesearch

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import com.welrera.reverseimagesearch.ui.edit.EditFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The test and Media share this value because Robolectric creates the provider itself through its
 * no-argument constructor.
 */
private var mediaPaths = listOf<String>()

/** The device's media store, holding the images at mediaPaths. */
class Media : ContentProvider() {
    // Builds a cursor with the requested projection as its columns. Only the external images URI
    // gets rows, one per path in the first column, so any other URI sees an empty cursor.
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(p)
        .apply { if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) mediaPaths.forEach { addRow(arrayOf(it)) } }
    override fun onCreate() = true
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, v: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val second = png("second.png", 50, 30)

    @Before
    fun setUp() {
        TestState.reset()
        mediaPaths = listOf(png("first.png", 40, 40).path, second.path)
        // Registers Media under the media store authority so the app's image queries reach it.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
    }

    private fun gallery(): Pair<MainActivity, RecyclerView> {
        val activity = startApp() as MainActivity
        activity.findViewById<View>(R.id.imgGallery).performClick()
        assertEquals(R.id.galleryFragment, destination(activity))
        return activity to activity.findViewById(R.id.rcvMyImage)
    }

    @Test
    fun tapOpensEditOnThatImageAndBackReturns() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val (activity, list) = gallery()
        TestState.waitFor { list.childCount == 2 }
        assertEquals(2, list.childCount)
        // Child 1 must open on second.png, so rows are listed in the order the provider returned
        // them.
        list.getChildAt(1).performClick()
        val edit = shown(activity) as EditFragment
        TestState.waitFor { edit.binding.img.imageBitmap != null }
        assertEquals(second.path, edit.myImageSelected!!.path)
        edit.binding.imgBack.performClick()
        assertEquals(R.id.galleryFragment, destination(activity))
    }

    @Test
    fun withoutPermissionAsksAndListsOnlyOnceGranted() {
        val (activity, list) = gallery()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions.single())
        // Drains the main looper so any pending load has run before the list is checked to be
        // still empty.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, list.adapter!!.itemCount)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Delivers the permission result by hand because Robolectric shows no dialog. The list
        // then holds both images without any waiting.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(2, list.adapter!!.itemCount)
    }
}
