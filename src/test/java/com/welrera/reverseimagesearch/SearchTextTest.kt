/*
 * Drives the text search screen under Robolectric. Each test opens the screen from the home search
 * bar, types into txtSearch and fires the keyboard's search action. It then checks the navigation
 * destination, the WebView's URL, toasts, dialogs, started activities and the history_search rows.
 * Preferences stored before opening (RateSuccess, ClickRate, PAY) decide which path a search
 * takes. Each test starts from TestState.reset, and idle() or TestState.waitFor must run before an
 * action's effects can be read.
 */
package com.welrera.reverseimagesearch

import android.net.ConnectivityManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import androidx.navigation.Navigation
import com.welrera.reverseimagesearch.ads.dialog.DialogRate
import com.welrera.reverseimagesearch.ads.screen.Sub2Activity
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds
import com.welrera.reverseimagesearch.ui.history.database.HistorySearchDB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder

/**
 * Id of the destination the navigation host shows; the !! fails the test when nothing has been
 * navigated to yet.
 */
private fun MainActivity.dest() = Navigation.findNavController(this, R.id.nav_host_fragment).currentDestination!!.id

/** The text search screen, opened from the home screen's search bar. */
@RunWith(RobolectricTestRunner::class)
class SearchTextTest {
    /**
     * A getter rather than a stored value, so each read gives the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestState.reset()

    /**
     * Idling after the click lets the navigation to the text screen finish before the test looks
     * up its views.
     */
    private fun openTextSearch() = startApp().also {
        it.findViewById<View>(R.id.searchBar).performClick()
        idle()
    }

    private fun MainActivity.search(text: String) {
        // onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, and idle()
        // then runs what that posted.
        findViewById<EditText>(R.id.txtSearch).apply { setText(text); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        idle()
    }

    /**
     * Each history row as [path, textSearch, url] in id order, and `use` closes the cursor. Text
     * searches are expected to leave path empty.
     */
    private fun rows() = HistorySearchDB.getInstance(app).openHelper.readableDatabase
        .query("select path, textSearch, url from history_search order by id")
        .use { c -> generateSequence { if (c.moveToNext()) listOf(c.getString(0), c.getString(1), c.getString(2)) else null }.toList() }

    /**
     * Builds the expected results URL. URLEncoder turns "blue & sky" into blue+%26+sky, so the
     * ampersand cannot split the query.
     */
    private fun url(text: String) =
        "https://www.google.com/search?q=" + URLEncoder.encode(text, "UTF-8") + "&source=lnms&tbm=isch&sa=X&bih=975"

    @Test
    fun searchSavesTextRowAndOpensResults() {
        val a = openTextSearch()
        // The expected URL and row hold "red car", so the surrounding spaces must be dropped
        // before the text is searched and saved.
        a.search(" red car ")
        assertEquals(R.id.searchFragment, a.dest())
        assertEquals(url("red car"), a.findViewById<WebView>(R.id.webView).url)
        // RateSuccess is unset here, so the first search is expected to open the rate dialog.
        assertTrue(ShadowDialog.getLatestDialog() is DialogRate)
        // Back must return to the text screen, or the next search finds no txtSearch and fails
        // with a NullPointerException.
        a.findViewById<View>(R.id.imgBack).performClick()
        idle()
        a.search("blue & sky")
        assertEquals(url("blue & sky"), a.findViewById<WebView>(R.id.webView).url)
        // Rows may be saved after the screen has changed, so the test polls until both exist
        // before comparing them.
        TestState.waitFor { rows().size == 2 }
        assertEquals(listOf(listOf("", "red car", url("red car")), listOf("", "blue & sky", url("blue & sky"))), rows())
    }

    @Test
    fun blankOrOfflineSearchShowsToastAndStays() {
        val a = openTextSearch()
        a.search("   ")
        // A blank entry gives an "Error" toast and no navigation.
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.searchTextFragment, a.dest())
        // With no active network the search is refused too: a second toast appears and the screen
        // stays.
        shadowOf(a.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        a.search("cat")
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(R.id.searchTextFragment, a.dest())
    }

    @Test
    fun clearButtonEmptiesField() {
        val a = openTextSearch()
        val (field, clear) = a.findViewById<EditText>(R.id.txtSearch) to a.findViewById<View>(R.id.imgClear)
        // Any text makes the clear button visible. Clicking it empties the field and sets the
        // button to INVISIBLE, which keeps its space in the layout.
        field.setText("cat")
        assertEquals(View.VISIBLE, clear.visibility)
        clear.performClick()
        assertEquals("", field.text.toString())
        assertEquals(View.INVISIBLE, clear.visibility)
    }

    @Test
    fun rateDialogNotShownOnceRated() {
        // Stored as already rated before start, so no dialog may appear after the search.
        MyPreferenceHelperAds.putBoolean(MyPreferenceHelperAds.RateSuccess, true, app)
        openTextSearch().search("cat")
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun afterFiveSearchesUnpaidOpensOfferPaidStillSearches() {
        // With five clicks already counted, the next unpaid search is expected to go to the offer
        // screen instead of the results.
        MyPreferenceHelperAds.setInt(MyPreferenceHelperAds.ClickRate, 5, app)
        val a = openTextSearch()
        // Drops activities that start-up itself launched, so nextStartedActivity is the one the
        // search opened.
        shadowOf(a).clearNextStartedActivities()
        a.search("cat")
        assertEquals(Sub2Activity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertEquals(R.id.searchTextFragment, a.dest())
        // Once PAY holds ALREADY_PAYMENT, the same count no longer blocks the search.
        MyPreferenceHelperAds.setString(app, MyPreferenceHelperAds.PAY, "ALREADY_PAYMENT")
        a.search("dog")
        assertEquals(R.id.searchFragment, a.dest())
        TestState.waitFor { rows().isNotEmpty() }
        // Only the dog search is saved; the blocked cat search left no row.
        assertEquals(listOf(listOf("", "dog", url("dog"))), rows())
    }
}
