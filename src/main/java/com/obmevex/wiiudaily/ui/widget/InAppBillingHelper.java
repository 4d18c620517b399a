/*
 * Holds the in-app subscription state as a single lazily created instance. Construction reads a
 * stored product key and two SKU ids from default shared preferences, decodes the key, and starts
 * setup of an IabHelper whose outcome goes to a SetupFinishedListener. The static accessors let
 * the listener classes read the IabHelper, context and log tag and write prices and subscription
 * flags. UI code reads the same values through the instance getters. Prices stay empty and flags
 * stay false until the listeners fill them.
 */
package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.util.HashUtils;
import com.obmevex.wiiudaily.util.LogUtils;
import com.obmevex.wiiudaily.util.SecUtils;
import com.obmevex.wiiudaily.util.billing.IabHelper;

import unnamed.BillingInventoryListener;
import unnamed.SetupFinishedListener;

public class InAppBillingHelper {
    /**
     * Fixed request code that callers can use for purchase requests.
     */
    public static final int RC_REQUEST = 10001;

    /**
     * Static, yet rewritten from preferences by every constructor run. Null when the matching
     * preference is absent.
     */
    public static String SKU_ANNUAL;
    public static String SKU_MONTHLY;

    private static final String logTag = LogUtils.makeLogTag("BILLING");

    /**
     * Built on the first getInstance call and then kept, together with the context from that first
     * call.
     */
    private static InAppBillingHelper instance = null;

    private IabHelper billingHelper;

    private Context context;
    private boolean annualSubscription = false;
    private boolean monthlySubscription = false;
    private boolean validSubscription = false;
    private boolean checked = false;
    private String monthlyPrice = "";
    private String annualPrice = "";

    public interface Listener {
        void onBillingInventoryFinished();
    }

    /**
     * Each instance gets its own listener, holding a reference back to it, so query results are
     * written into this instance through the static accessors below.
     */
    public IabHelper.QueryInventoryFinishedListener queryInventoryListener = new BillingInventoryListener(this);

    // Accessors used by the billing listener classes.
    public static IabHelper getIabHelper(InAppBillingHelper helper) {
        return helper.billingHelper;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Each store and mark helper returns the value it just wrote.
     */
    public static String storeAnnualPrice(InAppBillingHelper helper, String annualPrice) {
        helper.annualPrice = annualPrice;
        return annualPrice;
    }

    public static Context getContext(InAppBillingHelper helper) {
        return helper.context;
    }

    public static String storeMonthlyPrice(InAppBillingHelper helper, String monthlyPrice) {
        helper.monthlyPrice = monthlyPrice;
        return monthlyPrice;
    }

    /**
     * Can only set the flag to true. Clearing it goes through setAnnualSubscription(false).
     */
    public static boolean markAnnualSubscription(InAppBillingHelper helper) {
        helper.annualSubscription = true;
        return true;
    }

    public static boolean markMonthlySubscription(InAppBillingHelper helper) {
        helper.monthlySubscription = true;
        return true;
    }

    public static boolean hasMonthlySubscription(InAppBillingHelper helper) {
        return helper.monthlySubscription;
    }

    public static boolean hasAnnualSubscription(InAppBillingHelper helper) {
        return helper.annualSubscription;
    }

    public InAppBillingHelper(Context context) {
        this.context = context;

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String encodedKey = preferences.getString("obmevex_encoded_public_key", null);

        SKU_ANNUAL = preferences.getString("obmevex_sku_annual", null);
        SKU_MONTHLY = preferences.getString("obmevex_sku_monthly", null);

        // With no stored key no IabHelper is created, so getHelper and getIabHelper return null
        // and callers have to allow for that.
        if (encodedKey == null) {
            logError("Problem setting up in-app billing: No public key.");
        } else {
            String encoded1 = "SMWM4fUH2VtE9ihADdgOd6ah3GHAgYZXudfX/dIQq0R3t0lp77JQ/+6NVjshrw0N";
            String encoded2 = "+ZXFQjKSR3RxCvq2HuZVHl4hprap3G5oLhDPqCAQqBx3t0lp77JQ/+6NVjshrw0N";

            // The passphrase is the MD5 of the two decoded fragments joined in this order, and it
            // is then used to decode the stored key.
            String passCode = HashUtils.md5Gen(SecUtils.deFav(encoded1) + SecUtils.deFav(encoded2));

            billingHelper = new IabHelper(context, SecUtils.deFav(encodedKey, passCode));

            // Setup's outcome arrives through the listener, not as a return value, so the
            // subscription state is not settled when the constructor returns.
            billingHelper.startSetup(new SetupFinishedListener(this));
        }

    }

    public void setMonthlySubscription(boolean monthlySubscription) {
        this.monthlySubscription = monthlySubscription;
    }

    public void setAnnualSubscription(boolean annualSubscription) {
        this.annualSubscription = annualSubscription;
    }

    public void setValidSubscription(boolean validSubscription) {
        this.validSubscription = validSubscription;
    }

    public String getMonthlyPrice() {
        return monthlyPrice;
    }

    public String getAnnualPrice() {
        return annualPrice;
    }

    public boolean getChecked() {
        return checked;
    }

    /**
     * Records that a subscription check has been done; the new value is logged only in debug
     * builds.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (MyApp.isDebug()) {
            LogUtils.LOGD(logTag, " - set checked ( " + this.checked + " )");
        }
    }

    public boolean isMonthlySubscription() {
        return monthlySubscription;
    }

    public boolean isAnnualSubscription() {
        return annualSubscription;
    }

    public boolean isValidSubscription() {
        return validSubscription;
    }

    public IabHelper getHelper() {
        return billingHelper;
    }

    /**
     * Any later call ignores its context argument and returns the first instance.
     */
    public static InAppBillingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new InAppBillingHelper(context);
            if (MyApp.isDebug()) {
                LogUtils.LOGD(logTag, " - new instance ( InAppBillingHelper )");
            }
        }
        return instance;
    }

    /**
     * Every message gets the "**** Error: " prefix under the billing log tag.
     */
    public static void logError(String e) {
        Log.e(logTag, "**** Error: " + e);
    }
}
