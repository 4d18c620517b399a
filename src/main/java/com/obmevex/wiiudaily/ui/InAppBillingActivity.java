/*
 * Shows the monthly and annual prices from the shared billing helper, starts the store purchase
 * flow when either button is clicked, and records a successful purchase. The store's result comes
 * back through onActivityResult, which hands it to the helper, and the helper then calls
 * onIabPurchaseFinished; the status line shows the subscription state at each step.
 */
package com.obmevex.wiiudaily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ui.widget.InAppBillingHelper;
import com.obmevex.wiiudaily.util.billing.IabHelper;
import com.obmevex.wiiudaily.util.billing.IabResult;
import com.obmevex.wiiudaily.util.billing.Purchase;

/**
 * The subscription screen (no ads): the monthly and annual prices, and the store's purchase flow
 * for either.
 */
public class InAppBillingActivity extends BaseActivity implements View.OnClickListener,
        IabHelper.OnIabPurchaseFinishedListener {

    private InAppBillingHelper billing;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        changeColor();
        setTitle(getString(R.string.subscription_title));
        billing = InAppBillingHelper.getInstance(this);
        ((TextView) findViewById(R.id.billing_monthly_price)).setText(billing.getMonthlyPrice());
        ((TextView) findViewById(R.id.billing_annual_price)).setText(billing.getAnnualPrice());
        status = (TextView) findViewById(R.id.billing_status);
        status.setText(billing.isValidSubscription() ? R.string.subscription_active : R.string.subscription_inactive);
        findViewById(R.id.billing_monthly_button).setOnClickListener(this);
        findViewById(R.id.billing_annual_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The helper's inner billing object can be null; a click then only reports that billing is
        // unavailable instead of starting a purchase.
        if (billing.getHelper() == null) {
            status.setText(R.string.subscription_unavailable);
            return;
        }
        // Any clicked view other than the annual button, that is the monthly button, picks the
        // monthly product.
        String sku = view.getId() == R.id.billing_annual_button ? InAppBillingHelper.SKU_ANNUAL : InAppBillingHelper.SKU_MONTHLY;
        billing.getHelper().launchSubscriptionPurchaseFlow(this, sku, InAppBillingHelper.RC_REQUEST, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the default handling only when the helper is missing or does not
        // claim it.
        if (billing.getHelper() == null || !billing.getHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (result.isFailure() || purchase == null) {
            status.setText(getString(R.string.subscription_failed, result.getMessage()));
            return;
        }
        // Success is saved both in the shared helper and in the misc_sub preference, so other
        // screens and later launches can see it; commit writes the preference synchronously.
        billing.setValidSubscription(true);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("misc_sub", true).commit();
        status.setText(R.string.subscription_active);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
