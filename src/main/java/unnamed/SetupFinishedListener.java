/*
 * Runs when billing setup finishes: a failed setup is logged and nothing is queried, while a
 * successful one queries the inventory for each subscription SKU that is set, and the helper's
 * queryInventoryListener receives the result.
 */
package unnamed;

import com.obmevex.wiiudaily.ui.widget.InAppBillingHelper;
import com.obmevex.wiiudaily.util.billing.IabHelper;
import com.obmevex.wiiudaily.util.billing.IabResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Once billing is set up, asks for the subscriptions and the prices of the settings' products.
 */
public final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    final InAppBillingHelper helper;

    public SetupFinishedListener(InAppBillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            InAppBillingHelper.logError("Problem setting up in-app billing: " + result);
            return;
        }
        // A SKU left null is skipped; if both are null the query still runs, with an empty list.
        List<String> skus = new ArrayList<String>();
        if (InAppBillingHelper.SKU_MONTHLY != null) {
            skus.add(InAppBillingHelper.SKU_MONTHLY);
        }
        if (InAppBillingHelper.SKU_ANNUAL != null) {
            skus.add(InAppBillingHelper.SKU_ANNUAL);
        }
        InAppBillingHelper.getIabHelper(helper).queryInventoryAsync(skus, helper.queryInventoryListener);
    }
}
