/*
 * Tests the results screen that a text search for cat opens. It checks the WebView's loaded URL,
 * each entry of the overflow menu, page progress on the toolbar, and pull to refresh. setUp stores
 * RateSuccess as true. openResults types the query, submits it through the keyboard's search
 * action, and clears the started activities so later checks see only what the menu starts. The
 * popup menu and the swipe listener are private, so they are reached by reflection and called
 * directly instead of through touch gestures.
 */
package com.welrera.reverseimagesearch

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.PopupMenu
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds
import com.welrera.reverseimagesearch.ui.search.SearchFragment
import com.welrera.reverseimagesearch.ui.view.WebViewToolBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The results screen, reached by a text search. */
@RunWith(RobolectricTestRunner::class)
class ResultsTest {
    /**
     * The URL that the text search builds for the query cat. Every menu action is checked against
     * it.
     */
    private val url = "https://www.google.com/search?q=cat&source=lnms&tbm=isch&sa=X&bih=975"

    @Before
    fun setUp() {
        TestState.reset()
        MyPreferenceHelperAds.putBoolean(MyPreferenceHelperAds.RateSuccess, true, RuntimeEnvironment.getApplication())
    }

    private fun openResults() = startApp().also {
        it.findViewById<View>(R.id.searchBar).performClick()
        idle()
        it.findViewById<EditText>(R.id.txtSearch).apply { setText("cat"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        idle()
        shadowOf(it).clearNextStartedActivities()
    }

    /** Opens the "more" menu and taps the item, as the popup's list does. */
    private fun MainActivity.menu(item: Int) {
        findViewById<View>(R.id.imgMore).performClick()
        assertEquals(View.VISIBLE, findViewById<View>(R.id.bgOpacity).visibility)
        // The shown screen is the nav host's primary fragment. Its private popupMenu is read by
        // reflection so the item can be fired as a tap would fire it.
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment
        (SearchFragment::class.java.getDeclaredField("popupMenu").apply { isAccessible = true }.get(fragment) as PopupMenu)
            .menu.performIdentifierAction(item, 0)
        idle()
        // The dimming overlay shown with the menu must be hidden once an item has run.
        assertEquals(View.GONE, findViewById<View>(R.id.bgOpacity).visibility)
    }

    @Test
    fun resultsLoadUrlAndMenuActsOnIt() {
        val a = openResults()
        val web = a.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        a.menu(R.id.refresh)
        // Refresh reloads the current page rather than loading a new URL.
        assertEquals(1, shadowOf(web).reloadInvocations)
        a.menu(R.id.open)
        // With no app registered to view the link, open shows the something-wrong toast.
        assertEquals(a.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast())
        val pm = shadowOf(a.packageManager)
        // Registers a chooser handler and an https viewer so that share and open resolve to an
        // activity. Both filters need the default category to match implicit starts.
        for ((name, filter) in listOf("Chooser" to IntentFilter(Intent.ACTION_CHOOSER),
                "Browser" to IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })) {
            val component = ComponentName("com.example", "com.example.$name")
            pm.addActivityIfNotPresent(component)
            pm.addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        a.menu(R.id.share)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share wraps an intent carrying the URL as EXTRA_TEXT inside a chooser.
        assertEquals(url, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        a.menu(R.id.open)
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to url, view.action to view.dataString)
        a.menu(R.id.copy)
        assertEquals(url, a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        // Copy puts the URL on the clipboard and reports it in a snackbar.
        assertEquals("Copied $url", a.findViewById<TextView>(android.support.design.R.id.snackbar_text).text.toString())
    }

    @Test
    fun pullToRefreshReloadsAndToolbarShowsProgress() {
        val a = openResults()
        val web = a.findViewById<WebView>(R.id.webView)
        val bar = a.findViewById<WebViewToolBar>(R.id.toolbar)
        // Progress below 100 turns on the toolbar's progress drawing, and 100 turns it off.
        shadowOf(web).webChromeClient.onProgressChanged(web, 40)
        assertTrue(bar.canDrawProgress)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertFalse(bar.canDrawProgress)
        val swipe = a.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertTrue(bar.canDrawProgress)
    }
}
