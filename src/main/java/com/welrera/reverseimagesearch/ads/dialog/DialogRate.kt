/*
 * Shows a non-cancelable five-star rating dialog and reacts to the star that is tapped. Every star
 * tap first resets all stars to the empty drawable through hideStar, then fills the stars from one
 * up to the tapped one and dismisses the dialog. Only a four- or five-star tap logs a click_rate
 * event, opens the app's store page and stores RateSuccess as true. One to three stars and the
 * txtMaybe link just close the dialog. onCreate must run before any tap, because it inflates the
 * layout and registers this dialog as the listener for all six views.
 */
package com.welrera.reverseimagesearch.ads.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.view.Window
import android.widget.TextView

import com.welrera.reverseimagesearch.R
import com.welrera.reverseimagesearch.ads.interfaces.IClickDialog
import com.welrera.reverseimagesearch.ads.util.ConstantsAds
import com.welrera.reverseimagesearch.ads.util.MyPreferenceHelperAds

/**
 * The context passed in is given to the Dialog superclass and is also used for analytics,
 * preferences and launching the store.
 */
class DialogRate(internal var context: Context) : Dialog(context, R.style.DialogCustomTheme), View.OnClickListener {
    private var iClickDialog: IClickDialog? = null

    /**
     * Picks a branch by the clicked view's id; a null view or an unknown id matches no branch and
     * leaves the dialog open.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.imgStar1) {
            // Resetting all five stars first means only the stars up to the tapped one show
            // ic_star; for example, a tap on star 2 leaves stars 3 to 5 on ic_star2.
            hideStar()
            findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.ic_star)
            dismiss()
        } else if (v?.id == R.id.imgStar2) {
            hideStar()
            findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.ic_star)
            dismiss()
        } else if (v?.id == R.id.imgStar3) {
            hideStar()
            findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar3).setImageResource(R.drawable.ic_star)
            dismiss()
        } else if (v?.id == R.id.imgStar4) {
            hideStar()
            findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar3).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar4).setImageResource(R.drawable.ic_star)
            ConstantsAds.putEvent("click_rate", context)
            // The store link is built from the running package name, so it always points at this
            // app's own listing.
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store screen off the back stack once the user leaves it;
            // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task rather than inside this
            // app's task.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            // If no installed app handles the market scheme, startActivity throws
            // ActivityNotFoundException and the same listing is opened as a web page instead.
            try {
                context.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                    )
                )

            }
            // Recorded after the store launch attempt; only the four- and five-star paths set this
            // flag.
            MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.RateSuccess, true, context)
            dismiss()
        } else if (v?.id == R.id.imgStar5) {
            hideStar()
            findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar3).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar4).setImageResource(R.drawable.ic_star)
            findViewById<AppCompatImageView>(R.id.imgStar5).setImageResource(R.drawable.ic_star)
            // Same store launch and RateSuccess flag as the four-star branch, with all five stars
            // filled.
            ConstantsAds.putEvent("click_rate", context)
            val uri = Uri.parse("market://details?id=" + context.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            try {
                context.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                    )
                )

            }
            MyPreferenceHelperAds.putBooleanValue(MyPreferenceHelperAds.RateSuccess, true, context)
            dismiss()
        } else if (v?.id == R.id.txtMaybe) {
            dismiss()
        }
    }

    /**
     * Puts all five stars back on the ic_star2 drawable; each star branch of onClick calls it
     * before filling the chosen stars.
     */
    fun hideStar() {
        findViewById<AppCompatImageView>(R.id.imgStar1).setImageResource(R.drawable.ic_star2)
        findViewById<AppCompatImageView>(R.id.imgStar2).setImageResource(R.drawable.ic_star2)
        findViewById<AppCompatImageView>(R.id.imgStar3).setImageResource(R.drawable.ic_star2)
        findViewById<AppCompatImageView>(R.id.imgStar4).setImageResource(R.drawable.ic_star2)
        findViewById<AppCompatImageView>(R.id.imgStar5).setImageResource(R.drawable.ic_star2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = this.layoutInflater
        // Because the dialog is non-cancelable, Dialog's default back handling and outside touches
        // do not close it; onBackPressed below closes it explicitly.
        setCancelable(false)
        val view: View = inflater.inflate(R.layout.dialog_rate, null)
        setContentView(view)
        findViewById<AppCompatImageView>(R.id.imgStar5).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgStar4).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgStar3).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgStar2).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.imgStar1).setOnClickListener(this)


        // ORs the underline bit into the existing paint flags rather than replacing them, so
        // anti-aliasing and other flags are kept.
        findViewById<TextView>(R.id.txtMaybe).setPaintFlags(
            findViewById<TextView>(R.id.txtMaybe).paintFlags
                    or Paint.UNDERLINE_TEXT_FLAG
        )
        findViewById<TextView>(R.id.txtMaybe).setOnClickListener(this)
    }

    /**
     * Stores the callback in iClickDialog, replacing any earlier one.
     */
    fun setClick(iClickDialog: IClickDialog) {
        this.iClickDialog = iClickDialog
    }

    /**
     * The dialog is non-cancelable, so this explicit dismiss is what makes the back button close
     * it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
    }
}
