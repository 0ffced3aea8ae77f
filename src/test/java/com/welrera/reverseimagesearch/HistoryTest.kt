/*
 * Exercises the history screen over rows inserted straight into the app's Room history database.
 * It covers switching between the image and text tabs, opening a result and returning, long-press
 * selection with its delete dialogs, delete-all for one tab, pruning of old entries, and the VIP
 * button. openHistory launches MainActivity, discards the activities started at launch, taps the
 * history icon, and waits in settle until the adapter count matches. Every test then works through
 * HistoryFragment's binding and its listMyImage. save runs inserts on a worker thread and blocks
 * until they finish, because Room refuses main-thread queries by default.
 */
package com.welrera.reverseimagesearch

import android.arch.core.internal.SafeIterableMap
import android.arch.lifecycle.LiveData
import android.os.Looper
import android.view.View
import com.welrera.reverseimagesearch.ads.screen.Sub2Activity
import com.welrera.reverseimagesearch.ads.util.IabHelper
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.ui.dialog.ClearAllDialog
import com.welrera.reverseimagesearch.ui.dialog.ClearDialog
import com.welrera.reverseimagesearch.ui.history.HistoryFragment
import com.welrera.reverseimagesearch.ui.history.database.HistorySearchDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.Executors

/** The history screen, opened from the home screen over rows saved in the app's own Room database. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * Set by openHistory, and read by shown and destination, so those helpers work only after
     * openHistory.
     */
    private lateinit var main: ActivityController<MainActivity>
    private val now = System.currentTimeMillis()
    /**
     * Milliseconds in one day, used to date rows in the pruning test.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun setUp() = TestState.reset()

    /**
     * Image rows have a path and empty search text, and text rows have the reverse. The tests
     * expect the two kinds in separate tabs.
     */
    private fun image(name: String, time: Long = now) = MyImage("/sdcard/$name.jpg", time, "", "http://127.0.0.1/$name")
    private fun text(q: String) = MyImage("", now, q, "http://127.0.0.1/?q=$q")

    private fun save(vararg rows: MyImage) {
        val dao = HistorySearchDB.getInstance(RuntimeEnvironment.getApplication()).historyDao()
        // Blocks on the future so the rows exist before the screen opens. get rethrows an insert
        // failure wrapped in ExecutionException.
        Executors.newSingleThreadExecutor().submit { rows.forEach(dao::insertToHistory) }.get()
    }

    private fun shown() = shown(main.get())!!

    private fun destination() = destination(main.get())

    /** Launches the app, taps the history icon on the home screen and waits until Room's LiveData filled the tab. */
    private fun openHistory(rows: Int): HistoryFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Empties the queue of activities started at launch, such as an offer screen, so later
        // nextStartedActivity checks see only what the test triggered.
        while (shadowOf(main.get()).nextStartedActivity != null) Unit
        shown().view!!.findViewById<View>(R.id.imgHistory).performClick()
        val f = shown() as HistoryFragment
        settle(f, rows)
        return f
    }

    private fun settle(f: HistoryFragment, rows: Int) = TestState.waitFor {
        // For an empty tab a zero count proves nothing, because the adapter is also empty before
        // data arrives. The visible no-history label shows that the load finished.
        f.binding.rcvMyImage.adapter!!.itemCount == rows && (rows > 0 || f.binding.txtNoHistory.visibility == View.VISIBLE)
    }

    private fun row(f: HistoryFragment, i: Int): View {
        // Lets layout run so a view holder exists for position i. findViewHolderForAdapterPosition
        // returns null for positions that are not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return f.binding.rcvMyImage.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Joins path and search text, so each row reads as whichever of the two it has.
     */
    private fun shownRows(f: HistoryFragment) = f.listMyImage.map { it.path + it.textSearch }

    private fun tap(f: HistoryFragment, id: Int) = f.binding.root.findViewById<View>(id).performClick()

    /**
     * Taps yes or no on the most recently shown dialog, which must have both buttons.
     */
    private fun answer(yes: Boolean) =
        ShadowDialog.getLatestDialog().findViewById<View>(if (yes) R.id.btnYes else R.id.btnNo).performClick()

    @Test
    fun history_tabsListTheirRowsAndATapOpensResultsThenReturnsToThatTab() {
        save(image("a"), image("b"), text("cats"))
        val f = openHistory(2)
        // The later insert, b, is listed first, and the text row is not in the image tab.
        assertEquals(listOf("/sdcard/b.jpg", "/sdcard/a.jpg"), shownRows(f))
        assertEquals(View.GONE, f.binding.txtNoHistory.visibility)

        // Switching to the search-text tab shows only the text row.
        tap(f, R.id.txtSearchText)
        settle(f, 1)
        assertEquals(listOf("cats"), shownRows(f))

        row(f, 0).performClick()
        assertEquals(R.id.searchFragment, destination())
        assertEquals("http://127.0.0.1/?q=cats", shown().arguments!!.getString("url"))

        // Back from the results must land on history with the text tab still selected.
        main.get().onBackPressed()
        assertEquals(R.id.historyFragment, destination())
        settle(f, 1)
        assertEquals(listOf("cats"), shownRows(f))
        // Tab switches and the return each replace the one observer of the history list.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
        assertEquals(1, (observers.get(f.viewModel!!.historys) as SafeIterableMap<*, *>).size())
    }

    @Test
    fun selection_longPressSelectAllClearSelectedAndCancel() {
        save(image("a"), image("b"), image("c"))
        val f = openHistory(3)
        // Long-pressing row 1 checks only that row and switches to selection mode. The clear
        // toolbar appears, the bottom bar hides, and every row shows its checkbox.
        row(f, 1).performLongClick()
        assertEquals(View.VISIBLE, f.binding.tbClear.visibility)
        assertEquals(View.GONE, f.binding.bottomBar.visibility)
        assertEquals(View.VISIBLE, row(f, 0).findViewById<View>(R.id.checkboxImage).visibility)
        assertEquals(listOf(false, true, false), f.listMyImage.map { it.isChecked })

        // Clear asks first; yes deletes only the checked row, and the list refreshes with no background failure.
        tap(f, R.id.imgClear)
        assertTrue(ShadowDialog.getLatestDialog() is ClearDialog)
        answer(true)
        // Deleting b leaves c then a, still newest insert first.
        settle(f, 2)
        assertEquals(listOf("/sdcard/c.jpg", "/sdcard/a.jpg"), shownRows(f))
        // No log entries under the doAsync tag means the background delete reported no failure.
        assertEquals(emptyList<Any>(), ShadowLog.getLogsForTag("doAsync"))

        tap(f, R.id.imgClear)
        // With nothing checked, clear shows a toast instead of a dialog.
        assertEquals("Please select item", ShadowToast.getTextOfLatestToast())

        // Select all, then clear: every row checked goes to the delete-all dialog; no keeps the rows.
        tap(f, R.id.imgSelectAll)
        assertEquals(listOf(true, true), f.listMyImage.map { it.isChecked })
        tap(f, R.id.imgClear)
        // When every row is checked, clear opens the delete-all dialog instead of the per-item
        // one.
        assertTrue(ShadowDialog.getLatestDialog() is ClearAllDialog)
        answer(false)
        assertEquals(2, f.listMyImage.size)

        // Cancel leaves selection, not the screen.
        tap(f, R.id.imgCancel)
        assertEquals(R.id.historyFragment, destination())
        assertEquals(View.GONE, f.binding.tbClear.visibility)
        assertEquals(View.VISIBLE, f.binding.bottomBar.visibility)
        assertEquals(View.GONE, row(f, 0).findViewById<View>(R.id.checkboxImage).visibility)
        assertTrue(f.listMyImage.none { it.isChecked })
    }

    @Test
    fun deleteAll_emptiesOnlyTheShownTab_andOnAnEmptyTabSaysNoHistory() {
        save(image("a"), image("b"), text("cats"))
        val f = openHistory(2)
        // On this screen imgTakePhoto opens the delete-all dialog for the shown tab only.
        tap(f, R.id.imgTakePhoto)
        assertTrue(ShadowDialog.getLatestDialog() is ClearAllDialog)
        answer(true)
        settle(f, 0)
        assertEquals(View.VISIBLE, f.binding.txtNoHistory.visibility)

        tap(f, R.id.imgTakePhoto)
        // Delete-all on a tab that is already empty only shows a toast.
        assertEquals("No history", ShadowToast.getTextOfLatestToast())
        tap(f, R.id.txtSearchText)
        settle(f, 1)
        assertEquals(listOf("cats"), shownRows(f))
    }

    @Test
    fun pruning_removesEntriesOlderThanSevenDays_onlyOnceTheTabHoldsMoreThanTen() {
        // Two images dated eight days back plus eight fresh ones make ten image rows, exactly at
        // the limit, plus one text row.
        val old = (1..2).map { image("old$it", now - 8 * day) }
        save(*old.toTypedArray(), *(1..8).map { image("new$it") }.toTypedArray(), text("cats"))
        val f = openHistory(10)
        // At ten rows nothing is pruned, and currentTime7day stays unset.
        assertEquals(null, f.currentTime7day)

        save(image("new9"))
        // The eleventh image row takes the tab past ten, so the two old rows go and nine remain.
        // The text tab holds one row and keeps it.
        TestState.waitFor { f.listMyImage.size == 9 }
        assertEquals((9 downTo 1).map { "/sdcard/new$it.jpg" }, shownRows(f))
        tap(f, R.id.txtSearchText)
        settle(f, 1)
        assertEquals(listOf("cats"), shownRows(f))
    }

    @Test
    fun vipButton_onlyWhenUnpaid_opensTheVipScreen() {
        val f = openHistory(0)
        val vip = f.binding.imgView
        // The VIP button shows while nothing is owned.
        assertEquals(View.VISIBLE, vip.visibility)
        vip.performClick()
        val offer = shadowOf(main.get()).nextStartedActivity
        assertEquals(Sub2Activity::class.java.name, offer.component!!.className)

        // The VIP screen stores the billing answer; history reads it on resume.
        Robolectric.buildActivity(Sub2Activity::class.java, offer).setup()
        // Pause and resume make history re-read the stored purchase state. With nothing owned, the
        // button stays visible.
        main.pause().resume()
        assertEquals(View.VISIBLE, vip.visibility)
        // After vip is marked owned, the next VIP screen stores a paid state, and the resumed
        // history hides the button.
        IabHelper.markOwned("vip")
        Robolectric.buildActivity(Sub2Activity::class.java, offer).setup()
        main.pause().resume()
        assertEquals(View.GONE, vip.visibility)
    }
}
