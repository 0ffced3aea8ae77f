// A plain stand-in for the Play in-app billing helper (IabHelper), which the package registry does not
// serve. It reaches no billing service and checks no key: setup succeeds, nothing is owned unless a test's
// own call marked it, and every purchase flow ends unpaid. It answers synchronously.
package com.welrera.reverseimagesearch.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> sOwnedSubscriptions = new LinkedHashSet<>();

    private int mRequestCode = -1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result);
    }

    /** Neither argument is used: there is no billing service to bind and no key to check. */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /** The ids of the owned subscriptions: none, unless a test marked some. */
    public List<String> queryOwnedSubscriptions() {
        return new ArrayList<>(sOwnedSubscriptions);
    }

    /** Ends not purchased: there is no store to pay in. */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener) {
        mRequestCode = requestCode;
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED,
                "User cancelled: " + sku + " was not paid."));
    }

    /** True only for the request code of this helper's purchase flow. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == mRequestCode;
    }

    @VisibleForTesting
    public static void markOwned(String sku) {
        sOwnedSubscriptions.add(sku);
    }

    @VisibleForTesting
    public static void clearOwned() {
        sOwnedSubscriptions.clear();
    }
}
