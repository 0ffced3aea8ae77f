/*
 * Wraps an IabHelper for the subscription checks and writes each outcome to MyPreferenceHelperAds
 * under PAY. putEvent only writes a debug log line. initSubscription starts setup and, once setup
 * succeeds, asks for owned subscriptions. buySubscription starts the purchase flow with RC_REQUEST
 * and writes PAY from its result callback.
 */
package com.welrera.reverseimagesearch.ads.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Event logging and the subscription checks; the outcome of each check is stored as the PAY value,
 * "ALREADY_PAYMENT" or "NO_PAYMENT", which the screens read.
 */
public class ConstantsAds {
    private static final String TAG = "ConstantsAds";
    /**
     * Request code handed to every purchase flow started here.
     */
    private static final int RC_REQUEST = 10001;

    public static void putEvent(String name, Context context) {
        // Logs at debug level only; the context is not used.
        Log.d(TAG, "event " + name);
    }

    /**
     * Sets the helper up and asks it for owned subscriptions. The answer is stored as PAY and returned:
     * true when one is owned. The helper answers before its calls return.
     */
    public static boolean initSubscription(final Activity activity, final IabHelper helper) {
        // A one-element array lets the anonymous listener set a value that the enclosing method
        // reads afterwards, which a final local could not hold.
        final boolean[] owned = {false};
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isFailure()) {
                    Log.e(TAG, "Billing setup failed: " + result.getMessage());
                    // After a failed setup owned stays false, so PAY is stored as NO_PAYMENT and
                    // false is returned.
                    return;
                }
                // At least one owned subscription gives true; an empty result gives false.
                owned[0] = !helper.queryOwnedSubscriptions().isEmpty();
            }
        });
        MyPreferenceHelperAds.setString(activity, MyPreferenceHelperAds.PAY, owned[0] ? "ALREADY_PAYMENT" : "NO_PAYMENT");
        return owned[0];
    }

    /**
     * Runs the purchase flow for the subscription sku and stores PAY by its outcome.
     */
    public static void buySubscription(final Activity activity, IabHelper helper, String sku) {
        helper.launchSubscriptionPurchaseFlow(activity, sku, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result) {
                // Any result that is not a success stores NO_PAYMENT.
                MyPreferenceHelperAds.setString(activity, MyPreferenceHelperAds.PAY, result.isSuccess() ? "ALREADY_PAYMENT" : "NO_PAYMENT");
            }
        });
    }
}
