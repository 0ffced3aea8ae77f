/*
 * Runs a subscription offer screen around IabHelper and tracks the outcome through shared
 * preferences. onCreate builds the helper, hands it to ConstantsAds.initSubscription and wires a
 * purchase button that tags checkClickPay with sub21_trial before starting the purchase. Purchase
 * results come back through onActivityResult to the helper. onResume then reads the PAY value
 * together with that tag to log success or failure and close the screen. Every resume and every
 * back press resets the tag to fail, so a tag only counts for the resume that follows its tap.
 */
package com.welrera.reverseimagesearch.ads.screen

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.widget.ImageButton

import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.ads.FbConfigs
import com.welrera.reverseimagesearch.ads.util.ConstantsAds
import com.welrera.reverseimagesearch.ads.util.IabHelper
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds

class Sub2Activity() : AppCompatActivity() {
    private var mHelper: IabHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced only on API 27 and above; lower versions keep whatever orientation is
        // otherwise set.
        if (Build.VERSION.SDK_INT >= 27) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.dialog_vip)
        mHelper = IabHelper(
            this,
            "YOUR_GOOGLE_PLAY_LICENSE_KEY"
        )
        // finish() does not end onCreate, so the listeners below are still attached when this
        // returns true.
        if (ConstantsAds.initSubscription(this, mHelper!!)) {
            finish()
        }
        findViewById<ConstraintLayout>(R.id.ctMain).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btnPurchase).setOnClickListener {
            ConstantsAds.putEvent("sub21_trial", this)
            MyPreferenceHelperAds.setString(this, MyPreferenceHelperAds.checkClickPay, "sub21_trial")
            ConstantsAds.buySubscription(this, mHelper!!, FbConfigs.getInstance().config.getString("key_free"))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        MyPreferenceHelperAds.setString(this, MyPreferenceHelperAds.checkClickPay, "fail")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mHelper == null) return
        // Results the helper does not claim go to the default handling; when there is no helper,
        // the result is dropped.
        if (!mHelper!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        when {
            // This also runs when the screen is first shown, so a stored PAY value that does not
            // end in NO_PAYMENT closes the screen at once, even without a purchase tap.
            MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, this) != null -> {
                when {
                    MyPreferenceHelperAds.getString(MyPreferenceHelperAds.PAY, this).endsWith("NO_PAYMENT") -> {
                        when {
                            MyPreferenceHelperAds.getString(MyPreferenceHelperAds.checkClickPay, this) == "sub21_trial" -> {
                                ConstantsAds.putEvent("sub21_trial_fail", this)
                                finish()
                            }
                        }
                    }
                    else -> {
                        when {
                            MyPreferenceHelperAds.getString(MyPreferenceHelperAds.checkClickPay, this) == "sub21_trial" -> {
                                MyPreferenceHelperAds.setString(this, MyPreferenceHelperAds.PAY, "ALREADY_PAYMENT")
                                ConstantsAds.putEvent("sub21_trial_success", this)
                            }
                        }
                        finish()
                    }

                }
            }
        }
        MyPreferenceHelperAds.setString(this, MyPreferenceHelperAds.checkClickPay, "fail")
    }

}
