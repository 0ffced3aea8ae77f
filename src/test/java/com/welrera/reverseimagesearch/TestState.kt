/*
 * Shared helpers for the Robolectric tests. reset clears static singletons, the billing stub's
 * owned set and FileProvider's cache before each test. waitFor pumps the main looper until a
 * condition holds. The top-level functions start MainActivity, run queued main-thread work and
 * read what the navigation host shows.
 */
package com.welrera.reverseimagesearch

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import com.welrera.reverseimagesearch.ads.util.IabHelper
import com.welrera.reverseimagesearch.database.DatabaseHelper
import com.welrera.reverseimagesearch.helper.PrefUtils
import com.welrera.reverseimagesearch.ui.history.database.HistoryRepository
import com.welrera.reverseimagesearch.ui.history.database.HistorySearchDB
import androidx.navigation.Navigation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric gives each test a new application but keeps the app's static singletons; this drops
 * them so each test opens its own databases, and lets a test wait for background work.
 */
object TestState {
    fun reset() {
        for (owner in listOf(DatabaseHelper::class.java, HistorySearchDB::class.java, HistoryRepository::class.java,
                PrefUtils::class.java)) {
            // Each listed class must declare a field named instance, else getDeclaredField throws
            // NoSuchFieldException; set(null, null) works only when that field is static.
            owner.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // The owned set is static, so subscriptions marked in one test would otherwise carry into
        // the next.
        IabHelper.clearOwned()
        // FileProvider caches its roots, which lie under each test's own temporary folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** Runs the main looper until [done] holds, for at most ten seconds. */
    fun waitFor(done: () -> Boolean) {
        // After ten seconds this returns without failing, so the caller's next assertion is what
        // fails.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Runs whatever is queued on the main looper before each check, since results may be
            // delivered there; then it sleeps 20 ms between checks.
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }
}

/** Starts the app as its launcher does. */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * Runs all tasks due on the main looper; clicks and navigation need this before their effects can
 * be read.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The screen the navigation host shows. */
fun shown(activity: MainActivity): Fragment? = activity.supportFragmentManager
    .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment

fun destination(activity: MainActivity) =
    Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination!!.id
