/*
 * Runs image search end to end against a local SearchServer on a free port. Engine 0's row in the
 * store is rewritten to upload there. An image is opened in the edit screen, and Next uploads it,
 * opens the result URL and adds a history row. rows reads path and url from the history table in
 * insert order. The tests cover a plain and a rotated upload, a stopped server followed by a
 * retry, and the VIP screen after repeated Next presses. Native graphics mode gives real bitmaps,
 * so rotation changes the width and height that appear in the result URL.
 */
package com.welrera.reverseimagesearch

import android.content.ContentValues
import com.google.gson.Gson
import com.welrera.reverseimagesearch.ads.dialog.DialogRate
import com.welrera.reverseimagesearch.ads.screen.Sub2Activity
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds
import com.welrera.reverseimagesearch.database.DatabaseHelper
import com.welrera.reverseimagesearch.staticdata.SearchEngine
import com.welrera.reverseimagesearch.ui.edit.EditFragment
import com.welrera.reverseimagesearch.ui.history.database.HistorySearchDB
import com.welrera.reverseimagesearch.ui.search.SearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import searchserver.SearchServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchByImageTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system pick a free port, which is read back from address.port.
     */
    private val server = SearchServer.start(0)
    private val base = "http://127.0.0.1:" + server.address.port

    @Before
    fun setUp() {
        TestState.reset()
        point("$base/searchbyimage/upload")
    }

    /** Engine 0 points at a local server only through its row in the engine store. */
    private fun point(uploadUrl: String) {
        val engine = SearchEngine(0, "Local", uploadUrl, "encoded_image")
        // Overwrites only the data blob of row 0 and then reloads the engine list, so the next
        // search uploads to the given URL.
        DatabaseHelper.instance(app).writableDatabase.update("search_engine",
            ContentValues().apply { put("data", Gson().toJson(engine).toByteArray()) }, "id = ?", arrayOf("0"))
        SearchEngine.getList(app)
    }

    @After
    fun tearDown() = server.stop(0)

    private fun rows(): List<Pair<String, String>> =
        HistorySearchDB.getInstance(app).openHelper.readableDatabase.query("select path, url from history_search order by id")
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }

    private fun next(edit: EditFragment) = edit.binding.imgNext.performClick()
    private fun url(activity: MainActivity) = shown(activity)!!.arguments!!.getString("url")!!

    @Test
    fun nextUploadsEachImageOpensItsResultAndSavesHistory() {
        val activity = startApp() as MainActivity
        val a = png("a.png", 60, 30)
        next(openEdit(activity, a))
        // The rating dialog opens with the first search.
        assertTrue(ShadowDialog.getLatestDialog() is DialogRate)
        TestState.waitFor { shown(activity) is SearchFragment && rows().size == 1 }
        val urlA = url(activity)
        // The result URL carries the upload's byte size and its pixel size, here 60 by 30.
        assertTrue(urlA, urlA.startsWith("$base/search?id=") && urlA.contains("size=${a.length()}&w=60&h=30"))

        val edit = openEdit(activity, png("b.png", 40, 40))
        // Rotating changes the shown bitmap, and the second URL must end with that bitmap's
        // dimensions.
        edit.binding.cslRotate.performClick()
        val shownB = edit.binding.img.imageBitmap
        next(edit)
        TestState.waitFor { shown(activity) is SearchFragment && rows().size == 2 }
        val urlB = url(activity)
        assertTrue(urlB, urlB.startsWith("$base/search?id=") && urlB.endsWith("&w=${shownB.width}&h=${shownB.height}"))
        assertNotEquals(urlA, urlB)
        val (rowA, rowB) = rows()
        assertEquals(a.path to urlA, rowA)
        assertEquals(urlB, rowB.second)
        // The rotated image is written to a new file rather than over a.png.
        assertTrue("the rotated image went to a new file", File(rowB.first).isFile && rowB.first != a.path)
        // Two searches still show the rating dialog only once.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is DialogRate })

        // Back on the edit screen, which shows the rotated file, Next sends that file again.
        activity.onBackPressed()
        idle()
        next(shown(activity) as EditFragment)
        TestState.waitFor { shown(activity) is SearchFragment && rows().size == 3 }
        // The third search sends the rotated file path again rather than creating another file.
        assertEquals(rowB.first, rows()[2].first)
    }

    @Test
    fun serverDownShowsSomethingWrongAndSavesNothing_thenARetrySendsTheEditedImage() {
        // With the server stopped, the upload fails.
        server.stop(0)
        val activity = startApp() as MainActivity
        val a = png("a.png", 60, 30)
        val edit = openEdit(activity, a)
        // With RateSuccess stored as true, no rating dialog appears, as checked below.
        MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.RateSuccess, true, app)
        edit.binding.cslRotate.performClick()
        next(edit)
        assertTrue(ShadowDialog.getShownDialogs().none { it is DialogRate })
        TestState.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast())
        // The last dialog shown is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(R.id.editFragment, destination(activity))
        assertEquals(0, rows().size)

        val retry = SearchServer.start(0)
        // Points engine 0 at a new server on its own port. The retry must send the rotated file,
        // not a.png.
        point("http://127.0.0.1:${retry.address.port}/searchbyimage/upload")
        next(edit)
        TestState.waitFor { shown(activity) is SearchFragment && rows().size == 1 }
        retry.stop(0)
        assertNotEquals(a.path, rows().single().first)
    }

    @Test
    fun afterFiveNextPressesUnpaidGetsTheVipScreen() {
        val activity = startApp() as MainActivity
        val edit = openEdit(activity, png("a.png", 60, 30))
        // A stored ClickRate of 5 stands for earlier presses. With it, the next press starts the
        // VIP screen and navigation stays on the edit screen.
        MyPreferenceHelperAds.setInt(MyPreferenceHelperAds.ClickRate, 5, app)
        shadowOf(activity).clearNextStartedActivities()
        next(edit)
        assertEquals(Sub2Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(R.id.editFragment, destination(activity))
    }
}
