/*
 * Hosts the navigation graph and runs the launch-time subscription flow each time the activity is
 * created. It bumps a stored launch counter and compares the device country against a comma list
 * from Remote Config, which may show a rate dialog and mark payment as done. It then either opens
 * the subscription screen with a 19:00 reminder alarm, or cancels that alarm. A separate 00:05
 * alarm is also scheduled, and back presses go to the current fragment's own handler.
 */
package com.welrera.reverseimagesearch

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.telephony.TelephonyManager
import androidx.navigation.Navigation
import com.welrera.reverseimagesearch.ads.AlarmRelaxReceiver
import com.welrera.reverseimagesearch.ads.FbConfigs
import com.welrera.reverseimagesearch.ads.dialog.DialogRate
import com.welrera.reverseimagesearch.ads.screen.SubscripActivity
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds
import com.welrera.reverseimagesearch.helper.Utils
import com.welrera.reverseimagesearch.ui.edit.EditFragment
import com.welrera.reverseimagesearch.ui.history.HistoryFragment
import com.welrera.reverseimagesearch.ui.search.SearchFragment
import java.util.Calendar

class MainActivity : AppCompatActivity() {

    /**
     * Launch counter, persisted under the key "count" and raised by one on every onCreate,
     * including recreation after a configuration change.
     */
    internal var count: Int = 0
    internal var countryRate = ""
    internal var countryCheck: Array<String>

    /**
     * Until onCreate reads the remote list, countryCheck has no entries, because dropLastWhile
     * strips the single empty piece that split returns for an empty string.
     */
    init {
        countryCheck = countryRate.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Utils.setStatusBarColor(this, 0, Utils.StatusBarState.Light)


        val fbConfigs = FbConfigs.getInstance()
        countryRate = fbConfigs.config.getString("countryRate")
        // For example, "vn,in," becomes ["vn", "in"]. Only trailing empty pieces are dropped, and
        // entries are compared exactly, so they must be lowercase with no spaces to match the
        // device code.
        countryCheck = countryRate.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        count = MyPreferenceHelperAds.getIntValue("count", this)
        count++

        MyPreferenceHelperAds.putIntValue("count", count, this)

        for (s in countryCheck) {
            if (getDeviceCountryCode(this) == s) {
                // This rereads the value just stored, so the rate dialog appears only on the first
                // three launches from a listed country.
                if (MyPreferenceHelperAds.getIntValue("count", this) <= 3) {
                    val rateDialog = DialogRate(this)
                    rateDialog.show()
                }

                // Writing this flag makes the check below take the cancel branch, so users from
                // listed countries never reach the subscription screen.
                MyPreferenceHelperAds.setString(this, MyPreferenceHelperAds.PAY, "ALREADY_PAYMENT")
            }
        }
        // Both a missing value and "NO_PAYMENT" (any case) lead to the subscription screen; any
        // other stored value cancels the reminder.
        val str = MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, this)
        if (str != null) {
            if (str.equals("NO_PAYMENT", true)) {
                this.setNotify()
                startActivity(Intent(this, SubscripActivity::class.java))
            } else {
                var alarmPendingIntent: PendingIntent

                val intent = Intent(this, AlarmRelaxReceiver::class.java)
                // Alarm matching ignores extras, so this PendingIntent (request code 0, same
                // receiver) matches the one from setNotify, and the cancel stops the 19:00
                // reminder.
                alarmPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0)
                val alarmManager =
                    this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(alarmPendingIntent)
            }
        } else {
            this.setNotify()
            startActivity(Intent(this, SubscripActivity::class.java))
        }

        // This runs whatever the payment state is, guarded only by the notifiSub flag inside.
        this.resetClick()
    }

    /**
     * Returns a lowercase two-letter code, trying the SIM first, then the network (skipped on CDMA
     * phones), then the locale, and finally "us". For example, an empty SIM value with network
     * "IN" gives "in".
     */
    private fun getDeviceCountryCode(context: Context): String {

        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Query first getSimCountryIso()
        var countryCode = tm.simCountryIso
        if (countryCode != null && countryCode.length == 2)
            return countryCode.toLowerCase()

        if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
            // For 3G devices (with SIM) query getNetworkCountryIso()
            countryCode = tm.networkCountryIso
        }

        if (countryCode != null && countryCode.length == 2)
            return countryCode.toLowerCase()

        // Configuration.getLocales exists only from API 24, so older versions read the single
        // locale field.
        if (Build.VERSION.SDK_INT < 24) {
            countryCode = context.getResources().getConfiguration().locale.getCountry()
        } else {
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry()
        }

        var deviceCountry = "us"
        if (countryCode != null && countryCode.length == 2)
            deviceCountry = countryCode.toLowerCase()

        return deviceCountry
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        return navController.navigateUp()
    }

    /**
     * Schedules the "notiSub" broadcast at 19:00 unless the notifiSub flag is set. Called at
     * 20:30, today's 19:00 is already past, so the first alarm fires tomorrow at 19:00 and repeats
     * every three days. Called at 18:00, it fires today and repeats daily.
     */
    private fun setNotify() {
        var alarmPendingIntent: PendingIntent
        var alarmManager: AlarmManager
        val starttime = 19
        var c: Calendar

        val intent = Intent(this, AlarmRelaxReceiver::class.java)
        c = Calendar.getInstance()
        val now = Calendar.getInstance()
        if (!MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.notifiSub, this)) {
            intent.putExtra("count", 3)
            intent.putExtra("type", "notiSub")

            alarmPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0)

            alarmManager = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            c.set(Calendar.HOUR_OF_DAY, starttime)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            val startTime = c.timeInMillis
            if (startTime >= now.timeInMillis) {
                // RTC alarms do not wake the device; a reminder that comes due while asleep is
                // delivered at the next wake.
                alarmManager.setRepeating(
                    AlarmManager.RTC,
                    startTime,
                    AlarmManager.INTERVAL_DAY, alarmPendingIntent
                )
            } else {
                c.add(Calendar.DATE, 1)
                alarmManager.setRepeating(
                    AlarmManager.RTC,
                    c.timeInMillis,
                    AlarmManager.INTERVAL_DAY * 3, alarmPendingIntent
                )
            }
        }
    }

    //alarm reset_history
    private fun resetClick() {
        val starttime = 5
        var alarmPendingIntent: PendingIntent
        var alarmManager: AlarmManager
        var c: Calendar
        val intent = Intent(this, AlarmRelaxReceiver::class.java)
        c = Calendar.getInstance()
        val now = Calendar.getInstance()
        if (!MyPreferenceHelperAds.getBooleanValue(MyPreferenceHelperAds.notifiSub, this)) {

            intent.putExtra("count", 3)
            intent.putExtra("type", "reset")
            var requestCode = 1
            alarmPendingIntent = PendingIntent.getBroadcast(this, requestCode, intent, 0)

            alarmManager = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            c.set(Calendar.HOUR_OF_DAY, 0)
            c.set(Calendar.MINUTE, starttime)
            c.set(Calendar.SECOND, 0)

            var startTime = c.timeInMillis
            if (startTime >= now.timeInMillis) {
                alarmManager.setRepeating(
                    AlarmManager.RTC,
                    startTime,
                    AlarmManager.INTERVAL_DAY, alarmPendingIntent
                )
            } else {
                c.add(Calendar.DATE, 1)
                alarmManager.setRepeating(
                    AlarmManager.RTC,
                    c.timeInMillis,
                    AlarmManager.INTERVAL_DAY, alarmPendingIntent
                )
            }
        }
    }

    /**
     * The cast assumes the primary navigation fragment belongs to the current destination. A fresh
     * inner handler is created on each press, and any destination not listed falls back to the
     * default back behaviour.
     */
    override fun onBackPressed() {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        val destinationId = navController.currentDestination!!.id
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        val fragment =
            navHostFragment!!.childFragmentManager.primaryNavigationFragment!!
        when (destinationId) {
            R.id.searchFragment -> {
                (fragment as SearchFragment).SearchHandler().onBackPress()
            }
            R.id.editFragment -> {
                (fragment as EditFragment).EditHandler().onClickBack()
            }
            R.id.historyFragment -> {
                (fragment as HistoryFragment).HistoryHandler().onClickCancel()
            }
            else -> super.onBackPressed()
        }

    }
}
