/*
 * Checks what a cold launch does for an unpaid user and for a paid one. The application is created
 * lazily, so setUp can empty SearchEngine's static list and the remote config defaults by
 * reflection before the app starts and fills them again. The unpaid case expects the home
 * fragment, engine 0, the default value for key_free, two alarms, the offer activity and a launch
 * counter. The paid case marks a subscription owned and lets the offer screen record it. It then
 * expects no offer and only the reset alarm.
 */
package com.welrera.reverseimagesearch

import android.app.AlarmManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welrera.reverseimagesearch.ads.FbConfigs
import com.welrera.reverseimagesearch.ads.screen.SubscripActivity
import com.welrera.reverseimagesearch.ads.util.IabHelper
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds
import com.welrera.reverseimagesearch.staticdata.SearchEngine
import com.welrera.reverseimagesearch.ui.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LaunchTest {
    /** The application starts after this, so what it loads into statics is this test's own. */
    @Before
    fun setUp() {
        TestState.reset()
        (SearchEngine::class.java.getDeclaredField("list").apply { isAccessible = true }.get(null) as ArrayList<*>).clear()
        // With an empty defaults map, key_free can only come from defaults that this launch sets.
        FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
            .set(FirebaseRemoteConfig.getInstance(), HashMap<String, String>())
    }


    /** Each scheduled alarm's "type" extra with its trigger time as "HH:mm". */
    private fun alarms(main: MainActivity) =
        shadowOf(main.getSystemService(AlarmManager::class.java)).scheduledAlarms.associate {
            // Trigger times are read in the default time zone, so HH:mm matches the wall-clock
            // time the app asked for.
            val at = Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }
            // Keys each alarm by the type extra of its PendingIntent's intent, so two alarms of
            // the same type would merge into one entry.
            shadowOf(it.operation).savedIntent.getStringExtra("type") to
                "%02d:%02d".format(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))
        }

    @Test
    fun unpaidLaunchShowsHomeSetsAlarmsAndOpensOffer() {
        val main = startApp()
        assertNotNull(SearchEngine.getItemById(0))
        assertEquals("sub_free_trial", FbConfigs.getInstance().config.getString("key_free"))
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        assertTrue(host.childFragmentManager.primaryNavigationFragment is MainFragment)
        assertEquals(mapOf("notiSub" to "19:00", "reset" to "00:05"), alarms(main))
        // An unpaid launch starts the subscription offer straight away.
        assertEquals(SubscripActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // count rises by one per launch, reading 1 after the first launch and 2 after the second.
        assertEquals(1, MyPreferenceHelperAds.getIntValue("count", main))
        startApp()
        assertEquals(2, MyPreferenceHelperAds.getIntValue("count", main))
    }

    @Test
    fun paidLaunchCancelsReminderAndOpensNoOffer() {
        val offer = shadowOf(startApp()).nextStartedActivity
        IabHelper.markOwned("sub_paid")
        // With the purchase owned, the offer screen finishes at once and leaves the paid state for
        // the next launch to read.
        assertTrue(Robolectric.buildActivity(SubscripActivity::class.java, offer).setup().get().isFinishing)
        val main = startApp()
        assertNull(shadowOf(main).nextStartedActivity)
        // No notiSub reminder stays scheduled, and only the reset alarm remains.
        assertEquals(setOf("reset"), alarms(main).keys)
    }
}
