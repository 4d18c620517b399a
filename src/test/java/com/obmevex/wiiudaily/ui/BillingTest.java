/*
 * Robolectric tests cover the subscription checks in InAppBillingHelper, with purchases and prices
 * supplied by the store object that ServerRule.billing() returns. Before each test the helper's
 * static instance is cleared, which acts as a fresh process. start() waits until the first run is
 * done and the helper has finished its check. The tests then read prices, the misc_sub pref and
 * the top ad container to tell a subscribed app from an unpaid one. paid() signs a purchase with a
 * key pair made for the test and stores the public key in the prefs, so the helper has a signature
 * to verify.
 */
package com.obmevex.wiiudaily.ui;

import static com.obmevex.wiiudaily.ServerRule.prefs;
import static com.obmevex.wiiudaily.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingStandIn;
import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.ServerRule;
import com.obmevex.wiiudaily.ui.widget.InAppBillingHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Rule
    public ServerRule site = new ServerRule();

    private StoreBillingStandIn store;

    @Before
    public void store() throws Exception {
        newProcess();
        store = ServerRule.billing();
    }

    /** The helper is one per process; a new start of the app makes a new one. */
    private static void newProcess() throws Exception {
        // The private static field is set to null through reflection, so the next getInstance
        // builds a new helper that checks purchases again.
        java.lang.reflect.Field instance = InAppBillingHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private HomeActivity start() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> prefs().getBoolean("first_run_complete", false));
        // Waiting on getChecked means the price and subscription reads below reflect the store's
        // answer rather than the helper's initial state.
        waitFor(() -> InAppBillingHelper.getInstance(home.get()).getChecked());
        return home.get();
    }

    @Test
    public void theStartChecksTheSubscriptionKeepsThePricesAndLoadsTheAds() {
        HomeActivity home = start();
        InAppBillingHelper billing = InAppBillingHelper.getInstance(home);
        assertFalse(billing.isValidSubscription());
        // The monthly price comes from the store's product data.
        assertEquals("$1.99", billing.getMonthlyPrice());
        // An unpaid check leaves misc_sub unset rather than storing false.
        assertFalse(prefs().contains("misc_sub"));
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.top_adView_container)).getChildCount() == 1);
    }

    @Test
    public void theAppOpenedAgainInTheSameProcessLoadsTheAdsToo() {
        // finish ends the first activity without clearing the helper, so the second start reuses
        // the same helper and must still load an ad.
        start().finish();
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) again.findViewById(R.id.top_adView_container)).getChildCount() == 1);
        assertTrue(again.topAdLoaded);
    }

    @Test
    public void subscribingThroughTheStandInLeavesTheAppUnpaid() {
        HomeActivity home = start();
        InAppBillingActivity screen = Robolectric.buildActivity(InAppBillingActivity.class).setup().get();
        assertEquals("$14.99", ((TextView) screen.findViewById(R.id.billing_annual_price)).getText().toString());
        screen.findViewById(R.id.billing_monthly_button).performClick();
        // The monthly purchase is refused with this status, and the subscription stays invalid.
        assertEquals("Not subscribed: Unable to buy item.", ((TextView) screen.findViewById(R.id.billing_status)).getText().toString());
        assertFalse(InAppBillingHelper.getInstance(home).isValidSubscription());
        assertFalse(prefs().contains("misc_sub"));
    }

    /** Test code only: the store reports a purchase signed with the key the settings give. */
    private HomeActivity paid(int state) throws Exception {
        // The first start stores the site's settings before the public key is written into the
        // prefs.
        start();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // Only the public half of the new RSA pair goes into the prefs, so only data signed with
        // its private half below can verify.
        prefs().edit().putString("obmevex_encoded_public_key", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP)).commit();
        String data = "{\"productId\":\"local.sub.monthly\",\"purchaseState\":" + state + "}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        // The signature covers the UTF-8 bytes of exactly the JSON string that is stored alongside
        // it.
        signer.update(data.getBytes("UTF-8"));
        store.purchases.add(new String[] { data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP) });
        // The helper is reset again, so the second start checks the newly added purchase.
        newProcess();
        return start();
    }

    @Test
    public void aPaidSubscriptionIsStoredAndNoAdsLoad() throws Exception {
        HomeActivity home = paid(0);
        assertTrue(InAppBillingHelper.getInstance(home).isValidSubscription());
        // A purchase in state 0 makes the subscription valid, stores misc_sub as true and leaves
        // the ad container empty.
        assertTrue(prefs().getBoolean("misc_sub", false));
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.top_adView_container)).getChildCount());
    }

    @Test
    public void onlyAPurchaseInStateZeroSubscribes() throws Exception {
        HomeActivity home = paid(1);
        // With purchaseState 1, the same signed purchase does not subscribe, yet the prices are
        // still loaded.
        assertFalse(InAppBillingHelper.getInstance(home).isValidSubscription());
        assertEquals("$1.99", InAppBillingHelper.getInstance(home).getMonthlyPrice());
    }
}
