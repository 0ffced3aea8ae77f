/*
 * Walks MainActivity's screens through real clicks and back presses. The home buttons open their
 * fragments or the VIP activity, and a camera result opens the edit screen on the captured file.
 * Back first undoes inner state, such as web history, crop mode or selection, and only then leaves
 * a screen. The file-level helpers call idle after each launch, click and back press, so posted
 * navigation has run before the next assertion. takePhoto answers the camera intent the way a
 * camera app would.
 */
package com.welrera.reverseimagesearch

import android.app.Activity
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.welrera.reverseimagesearch.ads.screen.Sub2Activity
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.ui.gallery.GalleryFragment
import com.welrera.reverseimagesearch.ui.history.HistoryFragment
import com.welrera.reverseimagesearch.ui.history.database.HistorySearchDB
import com.welrera.reverseimagesearch.ui.searchtext.SearchTextFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Idles after launch so work posted to the main looper during startup has run.
 */
private fun start() = startApp().also { idle() }
private fun MainActivity.screen() = shown(this)!!
private fun MainActivity.dest() = destination(this)
private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
private fun MainActivity.back() = onBackPressed().also { idle() }

/** The home screen, the camera and the back key, from MainActivity's start. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @Before
    fun setUp() = TestState.reset()

    @Test
    fun homeButtonsOpenTheirScreens() {
        // Each pass launches a fresh activity so the previous button's navigation does not carry
        // over.
        for ((button, screen, dest) in listOf(
            Triple(R.id.searchBar, SearchTextFragment::class.java, R.id.searchTextFragment),
            Triple(R.id.imgGallery, GalleryFragment::class.java, R.id.galleryFragment),
            Triple(R.id.imgHistory, HistoryFragment::class.java, R.id.historyFragment))) {
            val a = start()
            a.click(button)
            assertEquals(screen, a.screen().javaClass)
            assertEquals(dest, a.dest())
        }
        val a = start()
        // Drops the activities started at launch so the next one recorded is the one imgVip
        // starts.
        shadowOf(a).clearNextStartedActivities()
        a.click(R.id.imgVip)
        assertEquals(Sub2Activity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    /** Presses the buttons and answers the camera request; returns the output Uri it was given. */
    private fun MainActivity.takePhoto(vararg buttons: Int, result: Int = Activity.RESULT_OK): Uri {
        shadowOf(this).clearNextStartedActivities()
        buttons.forEach { click(it) }
        // Takes the intent passed to startActivityForResult. Its EXTRA_OUTPUT is the Uri the app
        // expects the photo to be written to.
        val sent = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sent.action)
        // Delivers the result with no data intent, as a camera does when it writes to
        // EXTRA_OUTPUT.
        shadowOf(this).receiveResult(sent, result, null)
        idle()
        return sent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!
    }

    @Test
    fun cameraPhotoOpensEditOnIt() {
        // The camera is reached both from the home photo button and from the gallery's take-photo
        // button.
        for (buttons in listOf(intArrayOf(R.id.imgPhoto), intArrayOf(R.id.imgGallery, R.id.imgTakePhoto))) {
            val a = start()
            val uri = a.takePhoto(*buttons)
            assertEquals(R.id.editFragment, a.dest())
            // The edit screen receives the image as Gson JSON under myImage.
            val path = Gson().fromJson(a.screen().arguments!!.getString("myImage"), MyImage::class.java).path
            // Mapping that path back through the FileProvider authority must give the Uri handed
            // to the camera, so edit opens the very file the camera wrote.
            assertEquals(uri, FileProvider.getUriForFile(a, "com.welrera.reverseimagesearch.fileprovider", File(path)))
        }
        val a = start()
        // A cancelled capture leaves the user on the home screen.
        a.takePhoto(R.id.imgPhoto, result = Activity.RESULT_CANCELED)
        assertEquals(R.id.mainFragment, a.dest())
    }

    @Test
    fun backWalksWebHistoryThenLeavesResultsThenTextSearch() {
        val a = start()
        a.click(R.id.searchBar)
        a.findViewById<EditText>(R.id.txtSearch).apply { setText("cat"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        idle()
        val web = a.findViewById<WebView>(R.id.webView)
        // Two pushed entries give the WebView a back history. The first back therefore loads the
        // earlier page and stays on results, and the second leaves.
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/1")
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/2")
        a.back()
        assertEquals(R.id.searchFragment, a.dest())
        assertEquals("http://127.0.0.1/1", web.url)
        a.back()
        assertEquals(R.id.searchTextFragment, a.dest())
        a.back()
        assertEquals(R.id.mainFragment, a.dest())
    }

    @Test
    fun backOnEditLeavesCropModeThenScreen() {
        val a = start()
        a.takePhoto(R.id.imgPhoto)
        // Enters crop mode. The first back must restore the tool bar and the edit title, and a
        // second back then leaves the screen.
        a.click(R.id.cslCrop)
        a.back()
        assertEquals(R.id.editFragment, a.dest())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cslTool).visibility)
        assertEquals(a.getString(R.string.edit_image), a.findViewById<TextView>(R.id.txtTitle).text.toString())
        a.back()
        assertEquals(R.id.mainFragment, a.dest())
    }

    @Test
    fun backOnHistoryCancelsSelectionThenLeaves() {
        val dao = HistorySearchDB.getInstance(RuntimeEnvironment.getApplication()).historyDao()
        // Inserts off the main thread, as Room requires by default, and joins so the row exists
        // before launch.
        Thread { dao.insertToHistory(MyImage("/photo.jpg", System.currentTimeMillis(), "", "http://127.0.0.1/")) }
            .apply { start(); join() }
        val a = start()
        a.click(R.id.imgHistory)
        val list = a.findViewById<RecyclerView>(R.id.rcvMyImage)
        TestState.waitFor { list.childCount > 0 }
        // A long press enters selection mode and shows the clear toolbar. The first back only
        // leaves that mode.
        list.getChildAt(0).performLongClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tb_clear).visibility)
        a.back()
        assertEquals(R.id.historyFragment, a.dest())
        assertEquals(View.GONE, a.findViewById<View>(R.id.tb_clear).visibility)
        a.back()
        assertEquals(R.id.mainFragment, a.dest())
    }
}
