/*
 * Robolectric tests of the offer screens, the rate dialog and the reminder alarms. Each test
 * starts from TestState.reset. Time moves forward by idling the main looper. The billing result is
 * steered by blanking the stored PAY value and then pausing and resuming the activity, so onResume
 * takes its unpaid path. Most tests take the activity launched right after startApp off the queue
 * first, so that later checks see only the starts the test itself causes.
 */
package com.welrera.reverseimagesearch

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.welrera.reverseimagesearch.ads.dialog.DialogRate
import com.welrera.reverseimagesearch.ads.screen.Sub2Activity
import com.welrera.reverseimagesearch.ads.screen.SubscripActivity
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() = TestState.reset()


    /**
     * Builds and sets up SubscripActivity from the intent started right after startApp, so the
     * offer is tested as it appears at launch.
     */
    private fun offer() = Robolectric.buildActivity(SubscripActivity::class.java, shadowOf(startApp()).nextStartedActivity).setup()

    /**
     * Runs the main looper's delayed tasks for the given number of seconds, which drives the
     * countdown and the close-button delay.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Blanks the stored payment state, so only the billing answer can lead onResume to its unpaid path. */
    private fun blankPay(activity: android.app.Activity) = MyPreferenceHelperAds.setString(activity, MyPreferenceHelperAds.PAY, "")

    @Test
    fun offerCountsDownHidesCloseForThreeSecondsAndClosesOnSecondTap() {
        val sub = offer().get()
        val close = sub.findViewById<View>(R.id.imgCancel)
        fun shown() = listOf(R.id.txtHour, R.id.txtMinute, R.id.txtSecond).joinToString(":") { sub.findViewById<TextView>(it).text }
        // The countdown starts at 24:00:00 with close hidden, reads 23:59:58 after two seconds,
        // and shows close only after the third second.
        assertEquals("24:00:00", shown())
        assertEquals(View.INVISIBLE, close.visibility)
        idle(2)
        assertEquals("23:59:58", shown())
        assertEquals(View.INVISIBLE, close.visibility)
        idle(1)
        assertEquals(View.VISIBLE, close.visibility)
        // The first tap on close shows the bg_intro2 overlay and keeps the screen; only the second
        // tap finishes it.
        close.performClick()
        assertEquals(View.VISIBLE, sub.findViewById<View>(R.id.bg_intro2).visibility)
        assertFalse(sub.isFinishing)
        close.performClick()
        assertTrue(sub.isFinishing)
    }

    @Test
    fun offerButtonsRunBillingAndTakeTheUnpaidPath() {
        val controller = offer()
        val sub = controller.get()
        val overlay = sub.findViewById<View>(R.id.bg_intro2)
        fun buy(id: Int) {
            // Blanking before each tap means every purchase resumes into the unpaid state,
            // whatever the previous one stored.
            blankPay(sub)
            sub.findViewById<View>(id).performClick()
            controller.pause().resume()
        }
        // The three buttons end differently: buy-now leaves the overlay shown, the trial hides it
        // and keeps the screen, and the three-day button finishes the screen.
        buy(R.id.lnBuyNow)
        assertEquals(View.VISIBLE, overlay.visibility)
        buy(R.id.btnTrial)
        assertEquals(View.GONE, overlay.visibility)
        assertFalse(sub.isFinishing)
        buy(R.id.ln3DayFree)
        assertTrue(sub.isFinishing)
    }

    @Test
    fun vipScreenClosesOnOutsideTapUnpaidPurchaseAndBack() {
        val main = startApp()
        // Drops the launch offer, so the next started activity is the one the VIP button opens.
        shadowOf(main).nextStartedActivity
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // Taps imgVip on the fragment currently shown in the nav host.
        host.childFragmentManager.primaryNavigationFragment!!.view!!.findViewById<View>(R.id.imgVip).performClick()
        val vip = shadowOf(main).nextStartedActivity
        assertEquals(Sub2Activity::class.java.name, vip.component!!.className)
        // Each exit is checked on a fresh Sub2Activity built from the same intent.
        fun open() = Robolectric.buildActivity(Sub2Activity::class.java, vip).setup()

        // A tap on ctMain alone finishes the screen.
        open().get().apply { findViewById<View>(R.id.ctMain).performClick(); assertTrue(isFinishing) }
        val controller = open()
        controller.get().apply { blankPay(this); findViewById<View>(R.id.btnPurchase).performClick() }
        controller.pause().resume()
        // An unpaid purchase finishes the screen and stores NO_PAYMENT as PAY.
        assertTrue(controller.get().isFinishing)
        assertEquals("NO_PAYMENT", MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, main))
        open().get().apply { onBackPressed(); assertTrue(isFinishing) }
    }

    @Test
    fun rateDialogStarsOpenTheStoreOnlyFromFourAndMaybeCloses() {
        val main = startApp()
        shadowOf(main).nextStartedActivity
        // Each tap uses a new dialog, and any tapped button must dismiss it.
        fun tap(id: Int) = DialogRate(main).apply { show(); findViewById<View>(id).performClick(); assertFalse(isShowing) }
        // One to three stars and the maybe button start nothing and leave RateSuccess false.
        for (id in listOf(R.id.imgStar1, R.id.imgStar2, R.id.imgStar3, R.id.txtMaybe)) tap(id)
        assertNull(shadowOf(main).nextStartedActivity)
        assertFalse(MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.RateSuccess, main))

        // Four stars open the store details page with ACTION_VIEW and set RateSuccess.
        tap(R.id.imgStar4)
        val market = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.welrera.reverseimagesearch", market.dataString)
        assertTrue(MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.RateSuccess, main))

        // No store app: the market link is not handled and the web page opens instead.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welrera.reverseimagesearch"))
        shadowOf(main.packageManager).addResolveInfoForIntent(web,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        // Unresolved intents now fail to start, and only the web intent registered above has an
        // activity.
        shadowOf(main.application).checkActivities(true)
        tap(R.id.imgStar5)
        assertEquals(web.dataString, shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun reminderAlarmsResetClicksAndPostANotificationThatOpensMain() {
        val main = startApp()
        // Set to 4 so the test can see the alarm reset it to 0.
        MyPreferenceHelperAds.setInt(MyPreferenceHelperAds.ClickRate, 4, main)
        val alarmManager = shadowOf(main.getSystemService(AlarmManager::class.java))
        // Fires every alarm scheduled during launch, then runs the main-thread work they queued.
        alarmManager.scheduledAlarms.forEach { alarmManager.fireAlarm(it) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, MyPreferenceHelperAds.getInt(MyPreferenceHelperAds.ClickRate, main))
        assertTrue(MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.oneday, main))
        assertTrue(MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.notifiSub, main))
        // Exactly one notification must be posted; its text is one of the three notiSub strings,
        // and its tap intent targets MainActivity.
        val notification = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val texts = listOf(R.string.notiSub1, R.string.notiSub2, R.string.notiSub3).map { main.getString(it) }
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString() in texts)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
