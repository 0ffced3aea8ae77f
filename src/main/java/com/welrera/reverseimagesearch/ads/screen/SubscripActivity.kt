/*
 * Shows a subscription offer screen with a 24-hour countdown, starts purchases through an
 * IabHelper, and records which button was pressed so the outcome can be judged when the screen
 * resumes. onCreate builds the helper, sends every button to onClick and starts two timers.
 * onClick writes a tag such as "sub1_1_buy" into the checkClickPay preference. onResume reads the
 * PAY preference together with that tag to log success or failure, then resets the tag to "fail".
 * The check flag is shared by onClick and onResume, so the first dismissal shows the bg_intro2
 * overlay and the second closes the screen.
 */
package com.welrera.reverseimagesearch.ads.screen

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.q42.android.scrollingimageview.ScrollingImageView
import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.ads.FbConfigs
import com.welrera.reverseimagesearch.ads.util.ConstantsAds
import com.welrera.reverseimagesearch.ads.util.IabHelper
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds

@SuppressLint("Registered")
class SubscripActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Becomes true once the bg_intro2 overlay has been shown; after that, the next cancel or
     * failed buy/try purchase finishes the activity instead.
     */
    var check = false
    var checkClick = false

    /**
     * Dispatches on view id; each purchase branch stores its tag in checkClickPay so onResume can
     * name the event, e.g. "sub1_1_try" becomes "sub1_1_try_fail" or "sub1_1_try_success".
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.text_cancel || v?.id == R.id.text_cancel_2) {
            val bundle = Bundle()
            bundle.putString("closeMain2", "clickCloseMain2")
            ConstantsAds.putEvent("ClickCloseMain2", this)
            MyPreferenceHelperAds.setString(
                this@SubscripActivity,
                MyPreferenceHelperAds.checkClickPay,
                "fail"
            )
            finish()
        } else if (v?.id == R.id.imgCancel) {
            // The first tap only reveals the overlay and a second tap closes the screen; in both
            // cases the tag below is set to "fail".
            if (!check) {
                check = true
                val bgPayFail = findViewById<ConstraintLayout>(R.id.bg_intro2)
                bgPayFail.visibility = View.VISIBLE
            } else {
                finish()
            }
            MyPreferenceHelperAds.setString(
                this@SubscripActivity,
                MyPreferenceHelperAds.checkClickPay,
                "fail"
            )
        } else if (v?.id == R.id.lnBuyNow) {
            checkClick = false

            // The paid plan's product id comes from the remote config key "key_paid"; mHelper must
            // already have been built by onCreate, or the !! throws.
            ConstantsAds.buySubscription(
                this@SubscripActivity,
                this@SubscripActivity.mHelper!!, FbConfigs.getInstance().config.getString("key_paid")
            )
            ConstantsAds.putEvent("sub1_1_buy", this@SubscripActivity)
            MyPreferenceHelperAds.setString(
                this@SubscripActivity,
                MyPreferenceHelperAds.checkClickPay,
                "sub1_1_buy"
            )
        } else if (v?.id == R.id.ln3DayFree) {
            checkClick = true

            // The trial plan uses "key_free"; btnTrial below buys the same product but tags it
            // "sub1_new_try2", which onResume handles differently on failure.
            ConstantsAds.buySubscription(
                this@SubscripActivity,
                this@SubscripActivity.mHelper!!, FbConfigs.getInstance().config.getString("key_free")
            )
            ConstantsAds.putEvent("sub1_1_try", this@SubscripActivity)
            MyPreferenceHelperAds.setString(
                this@SubscripActivity,
                MyPreferenceHelperAds.checkClickPay,
                "sub1_1_try"
            )
        } else if (v?.id == R.id.bg_intro2) {
            // Clicks on the overlay itself are swallowed
        } else if (v?.id == R.id.btnTrial) {
            ConstantsAds.putEvent("sub1_new_try2", this@SubscripActivity)
            MyPreferenceHelperAds.setString(
                this@SubscripActivity,
                MyPreferenceHelperAds.checkClickPay,
                "sub1_new_try2"
            )
            ConstantsAds.buySubscription(
                this@SubscripActivity,
                this@SubscripActivity.mHelper!!, FbConfigs.getInstance().config.getString("key_free")
            )
        }
    }

    private var mHelper: IabHelper? = null
    /**
     * Countdown in milliseconds, where 86400000 is 24 hours; the second timer lowers it by 1000 on
     * each tick.
     */
    var time = 86400000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        // Marks the screen as opened; none of onResume's tag comparisons match "sub", and its
        // final step overwrites it with "fail".
        MyPreferenceHelperAds.setString(
            this@SubscripActivity,
            MyPreferenceHelperAds.checkClickPay,
            "sub"
        )
        // Keeps imgCancel hidden for the first 3 seconds: each 1-second tick sets it invisible,
        // and onFinish makes it visible.
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<AppCompatImageView>(R.id.imgCancel).visibility = View.INVISIBLE
            }

            override fun onFinish() {
                findViewById<AppCompatImageView>(R.id.imgCancel).visibility = View.VISIBLE
            }
        }.start()
        val base64 =
            "YOUR_BASE64_ENCODED_PUBLIC_KEY"
        mHelper = IabHelper(this@SubscripActivity, base64)
        // finish() only schedules the close, so the listener setup below still runs when this
        // returns true.
        if (ConstantsAds.initSubscription(this@SubscripActivity, this@SubscripActivity.mHelper!!)) {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.imgCancel).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lnBuyNow).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ln3DayFree).setOnClickListener(this)
        // ORs in the underline flag so the TextView's existing paint flags are kept.
        findViewById<TextView>(R.id.text_cancel).paintFlags =
            findViewById<TextView>(R.id.text_cancel).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.text_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.text_cancel_2).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.bg_intro2).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btnTrial).setOnClickListener(this)


        val scroller = findViewById<ScrollingImageView>(R.id.scrolling_background)
        scroller.stop()

        scroller.start()
        // Draws 24:00:00 at once; the timer's first tick shows the same value before time starts
        // dropping by 1000.
        showTime(86400000)
        // The timer's length is read from time only once, here, so later decrements change what is
        // displayed but not when the timer ends.
        object : CountDownTimer(time.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                showTime(time.toLong())
                time -= 1000
            }

            override fun onFinish() {

            }
        }.start()
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by integer division and pads each value
     * below 10 with a leading zero, e.g. 3723000 gives 1 h, 2 min, 3 s, shown as 01, 02, 03. Hours
     * are not capped, so 86400000 shows 24.
     */
    private fun showTime(time: Long) {
        val timeDisplay: Long = time

        val hours: Long = timeDisplay / 3600000
        val minutes: Long = (timeDisplay - hours * 3600 * 1000) / (60 * 1000)
        val seconds: Long = (timeDisplay - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000

        if (hours < 10) findViewById<TextView>(R.id.txtHour).text = "0$hours"
        else findViewById<TextView>(R.id.txtHour).text = hours.toString()
        if (minutes < 10) findViewById<TextView>(R.id.txtMinute).text = "0$minutes"
        else findViewById<TextView>(R.id.txtMinute).text = minutes.toString()
        if (seconds < 10) findViewById<TextView>(R.id.txtSecond).text = "0$seconds"
        else findViewById<TextView>(R.id.txtSecond).text = seconds.toString()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Without a helper there is nothing to route to, so the result is dropped, including the
        // super call.
        if (this@SubscripActivity.mHelper == null) return

        // Pass on the activity result to the helper for handling
        if (!this@SubscripActivity.mHelper!!.handleActivityResult(
                requestCode,
                resultCode,
                data
            )
        ) {
            // Only results the helper does not claim reach the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * super is not called, so the back key leaves the screen open and only records "fail".
     */
    override fun onBackPressed() {

        MyPreferenceHelperAds.setString(
            this@SubscripActivity,
            MyPreferenceHelperAds.checkClickPay,
            "fail"
        )
    }


    override fun onResume() {
        super.onResume()
        // PAY is read several times here; a null value skips all outcome handling and only resets
        // the tag below.
        if (MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, this) != null) {
            // A value ending in "NO_PAYMENT" is treated as a failed purchase; the tag written by
            // onClick picks which failure event is sent.
            if (MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, this)
                    .endsWith("NO_PAYMENT")
            ) {
                if (MyPreferenceHelperAds.getString(
                        MyPreferenceHelperAds.checkClickPay,
                        this
                    ) == "sub1_1_buy"
                ) {
                    ConstantsAds.putEvent("sub1_1_buy_fail", this)
                    if (!check) {
                        check = true
                        val bgPayFail = findViewById<ConstraintLayout>(R.id.bg_intro2)
                        bgPayFail.visibility = View.VISIBLE
                    } else {
                        finish()
                    }
                } else if (MyPreferenceHelperAds.getString(
                        MyPreferenceHelperAds.checkClickPay,
                        this
                    ) == "sub1_1_try"
                ) {
                    ConstantsAds.putEvent("sub1_1_try_fail", this)
                    if (!check) {
                        check = true
                        val bgPayFail = findViewById<ConstraintLayout>(R.id.bg_intro2)
                        bgPayFail.visibility = View.VISIBLE
                    } else {
                        finish()
                    }
                } else if (MyPreferenceHelperAds.getString(
                        MyPreferenceHelperAds.checkClickPay,
                        this
                    ) == "sub1_new_try2"
                ) {
                    ConstantsAds.putEvent("sub1_new_try2_fail", this)
                    // A failure of the btnTrial purchase hides the overlay instead of going
                    // through the check toggle.
                    val bgPayFail = findViewById<ConstraintLayout>(R.id.bg_intro2)
                    bgPayFail.visibility = View.GONE
                }
            } else {
                // Any other PAY value counts as paid: the buy and try tags store
                // "ALREADY_PAYMENT", and the screen closes whatever the tag was.
                if (MyPreferenceHelperAds.getString(
                        MyPreferenceHelperAds.checkClickPay,
                        this
                    ) == "sub1_1_buy"
                ) {
                    MyPreferenceHelperAds.setString(
                        this,
                        MyPreferenceHelperAds.PAY, "ALREADY_PAYMENT"
                    )
                    ConstantsAds.putEvent("sub1_1_buy_success", this)
                } else if (MyPreferenceHelperAds.getString(
                        MyPreferenceHelperAds.checkClickPay,
                        this
                    ) == "sub1_1_try"
                ) {
                    MyPreferenceHelperAds.setString(
                        this,
                        MyPreferenceHelperAds.PAY, "ALREADY_PAYMENT"
                    )
                    ConstantsAds.putEvent("sub1_1_try_success", this)
                } else if (MyPreferenceHelperAds.getString(
                        MyPreferenceHelperAds.checkClickPay,
                        this
                    ) == "sub1_new_try2"
                ) {
                    ConstantsAds.putEvent("sub1_new_try2_success", this)
                }
                finish()
            }
        }
        // Runs on every resume; with "fail" stored, a later resume matches none of the tag
        // branches until another button is pressed.
        MyPreferenceHelperAds.setString(
            this@SubscripActivity,
            MyPreferenceHelperAds.checkClickPay,
            "fail"
        )

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stores "Sub" on teardown; no comparison in this class checks for that value.
        MyPreferenceHelperAds.setString(
            this@SubscripActivity,
            MyPreferenceHelperAds.checkClickPay,
            "Sub"
        )

    }
}
