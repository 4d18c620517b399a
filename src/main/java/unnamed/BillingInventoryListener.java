/*
 * Handles the result of an in-app billing inventory query for InAppBillingHelper. A missing
 * IabHelper or a failed query ends the call early. Otherwise, owned annual and monthly purchases
 * mark the helper, and the misc_sub preference is set or removed to match. When no subscription is
 * held, the price strings of both SKUs are stored. Only a successful pass marks the helper checked
 * and notifies its Context, if that Context implements InAppBillingHelper.Listener.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obmevex.wiiudaily.MyApp;
import com.obmevex.wiiudaily.ui.widget.InAppBillingHelper;
import com.obmevex.wiiudaily.util.LogUtils;
import com.obmevex.wiiudaily.util.billing.IabHelper.QueryInventoryFinishedListener;
import com.obmevex.wiiudaily.util.billing.IabResult;
import com.obmevex.wiiudaily.util.billing.Inventory;
import com.obmevex.wiiudaily.util.billing.Purchase;
import com.obmevex.wiiudaily.util.billing.SkuDetails;

public final class BillingInventoryListener implements QueryInventoryFinishedListener {

    final InAppBillingHelper helper;

    public BillingInventoryListener(InAppBillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

        // No billing helper, nothing to do.
        if (InAppBillingHelper.getIabHelper(helper) == null) {

            if (MyApp.isDebug())
                Log.d(InAppBillingHelper.getLogTag(), "mHelper is null");

            // Returning here skips setChecked and the listener callback, so no
            // onBillingInventoryFinished call follows.
            return;
        }

        // Is it a failure?
        if (result.isFailure()) {

            if (MyApp.isDebug())
                Log.d(InAppBillingHelper.getLogTag(), "Failed to query inventory: " + result);

            // The failure is logged through the helper whether or not MyApp.isDebug() is true,
            // and, as above, the helper stays unchecked.
            InAppBillingHelper.logError("Failed to query inventory: " + result);
            return;
        }

        // Check for a valid subscription.
        SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(InAppBillingHelper.getContext(helper));

        SharedPreferences.Editor editor = sPreferences.edit();

        if (InAppBillingHelper.SKU_ANNUAL != null) {
            Purchase purchase;

            purchase = inventory.getPurchase(InAppBillingHelper.SKU_ANNUAL);

            // Only a purchase whose state is 0 counts; a null SKU constant skips the lookup and
            // only logs when MyApp.isDebug() is true.
            if (purchase != null && purchase.getPurchaseState() == 0) {
                InAppBillingHelper.markAnnualSubscription(helper);
            }
        } else {
            if (MyApp.isDebug()) { Log.d(InAppBillingHelper.getLogTag(), "SKU_ANNUAL is null"); }
        }

        if (InAppBillingHelper.SKU_MONTHLY != null) {
            Purchase purchase;

            purchase = inventory.getPurchase(InAppBillingHelper.SKU_MONTHLY);

            if (purchase != null && purchase.getPurchaseState() == 0) {
                InAppBillingHelper.markMonthlySubscription(helper);
            }
        } else {
            if (MyApp.isDebug()) { Log.d(InAppBillingHelper.getLogTag(), "SKU_MONTHLY is null"); }
        }

        if (InAppBillingHelper.hasMonthlySubscription(helper) || InAppBillingHelper.hasAnnualSubscription(helper)) {
            helper.setValidSubscription(true);

            // misc_sub is written as true or removed, never stored as false, so readers see its
            // absence when there is no subscription; commit writes synchronously.
            editor.putBoolean("misc_sub", true);
            editor.commit();
        } else {
            if (MyApp.isDebug()) { Log.d(InAppBillingHelper.getLogTag(), "mMonthlySubscription and mAnnualSubscription are false"); }

            editor.remove("misc_sub");
            editor.commit();

            SkuDetails annualSkuDetails = null;
            SkuDetails monthlySkuDetails = null;

            if (InAppBillingHelper.SKU_ANNUAL != null) {
                annualSkuDetails = inventory.getSkuDetails(InAppBillingHelper.SKU_ANNUAL);
            }

            if (InAppBillingHelper.SKU_MONTHLY != null) {
                monthlySkuDetails = inventory.getSkuDetails(InAppBillingHelper.SKU_MONTHLY);
            }

            // A null SKU or missing SKU details stores a null price.
            InAppBillingHelper.storeAnnualPrice(helper, annualSkuDetails != null ? annualSkuDetails.getPrice() : null);
            InAppBillingHelper.storeMonthlyPrice(helper, monthlySkuDetails != null ? monthlySkuDetails.getPrice() : null);
        }

        helper.setChecked(true);

        // The listener is the helper's Context, so only a Context implementing
        // InAppBillingHelper.Listener is told the query finished.
        if (InAppBillingHelper.getContext(helper) instanceof InAppBillingHelper.Listener) {

            if (MyApp.isDebug())
                LogUtils.LOGD(InAppBillingHelper.getLogTag(), " - listener ( onBillingInventoryFinished )");

            ((InAppBillingHelper.Listener)InAppBillingHelper.getContext(helper)).onBillingInventoryFinished();
        }
    }
}
