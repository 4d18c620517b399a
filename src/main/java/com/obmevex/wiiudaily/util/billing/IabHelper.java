/*
 * Connects to the store's billing service and answers through listeners rather than return values.
 * startSetup binds the service, and onServiceConnected keeps it in service and reports whether
 * subscriptions are supported. Once setup succeeds, queryInventoryAsync fills an Inventory: first
 * it pages through the owned subscriptions, then it fetches product details.
 * launchSubscriptionPurchaseFlow saves a listener and request code, and handleActivityResult later
 * matches them. Both purchase paths keep a purchase only when verify accepts its signature. Any
 * query or purchase made before the service connects meets a null service, and this ends as an
 * error result.
 */
package com.obmevex.wiiudaily.util.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's billing service (version 3) for subscriptions: binds to it, reads the
 * products' details and the user's purchases, and runs the purchase flow. A purchase counts
 * only when its signature verifies with the app's public key.
 */
public class IabHelper implements ServiceConnection {

    /**
     * Codes 0, 1 and 6 come from the store, and IabResult treats only 0 as success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    /**
     * Codes at or below -1000 are made by this helper, so they cannot be mistaken for the store's
     * small non-negative codes.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Every call to the service sends this version together with the subscription item type.
     */
    private static final int API_VERSION = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Context context;
    private final String publicKey;
    /**
     * Set in onServiceConnected and cleared on disconnect or dispose; the query and purchase
     * methods use it directly.
     */
    private IInAppBillingService service;
    private OnIabSetupFinishedListener setupListener;
    private OnIabPurchaseFinishedListener purchaseListener;
    /**
     * Has no meaning until a flow has started; handleActivityResult also checks purchaseListener,
     * so the default 0 alone never matches.
     */
    private int purchaseRequestCode;

    public IabHelper(Context context, String publicKey) {
        // Keeping only the application context means a helper that outlives an activity does not
        // hold on to that activity.
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    /**
     * When binding starts, the result arrives later through onServiceConnected; when it fails, the
     * listener is called at once.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        setupListener = listener;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // A package is set because the platform rejects binding to a service through an implicit
        // intent.
        intent.setPackage("com.android.vending");
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Billing service unavailable on device."));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // asInterface can give null for a null binder, which the check below reports as an error.
        service = IInAppBillingService.Stub.asInterface(binder);
        int response;
        try {
            // Setup succeeds only if subscriptions in particular are supported, not just billing
            // in general.
            response = service == null ? BILLING_RESPONSE_RESULT_ERROR
                    : service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS);
        } catch (RemoteException e) {
            // A dead remote call becomes the helper's generic error, so the setup listener still
            // gets a failure.
            response = IABHELPER_ERROR_BASE;
        }
        if (setupListener != null) {
            setupListener.onIabSetupFinished(new IabResult(response,
                    response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Subscriptions not available."));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Later queries find no service, and their null-pointer catch turns that into an error
        // result.
        service = null;
    }

    /**
     * Unbinds only while a service is held, so a second call does nothing.
     */
    public void dispose() {
        if (service != null) {
            context.unbindService(this);
            service = null;
        }
    }

    /** Reads the user's subscriptions and the details of the given products. */
    public void queryInventoryAsync(List<String> skus, QueryInventoryFinishedListener listener) {
        // The listener gets this inventory even on failure, holding whatever was added before the
        // error.
        Inventory inventory = new Inventory();
        IabResult result;
        try {
            // Details are fetched only after the purchases succeed and only for a non-empty list;
            // with null skus the purchase result alone is reported.
            result = queryPurchases(inventory);
            if (result.isSuccess() && skus != null && !skus.isEmpty()) {
                result = querySkuDetails(inventory, skus);
            }
        } catch (RemoteException | JSONException | NullPointerException e) {
            // The catch covers a service that is not connected and a bundle that lacks a list.
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Error querying inventory: " + e);
        }
        // The listener runs on the calling thread before this method returns.
        listener.onQueryInventoryFinished(result, inventory);
    }

    private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        // A null token asks for the first page.
        String token = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS, token);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // A missing data list adds nothing; signatures are read at the same index, so the two
            // lists must line up.
            for (int i = 0; data != null && i < data.size(); i++) {
                // A purchase that fails verification is dropped without changing the OK result.
                if (verify(data.get(i), signatures.get(i))) {
                    inventory.addPurchase(new Purchase(data.get(i), signatures.get(i)));
                }
            }
            // A page that returns a token causes another request with that token; a missing or
            // empty token ends the loop.
            token = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (token != null && !token.isEmpty());
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    private IabResult querySkuDetails(Inventory inventory, List<String> skus) throws RemoteException, JSONException {
        Bundle request = new Bundle();
        // The copy is needed because a Bundle stores only ArrayList values.
        request.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
        Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS, request);
        int response = details.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return new IabResult(response, "Error refreshing inventory (querying prices of items).");
        }
        ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
        for (int i = 0; list != null && i < list.size(); i++) {
            inventory.addSkuDetails(new SkuDetails(list.get(i)));
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /** Starts buying a subscription; the result comes back through handleActivityResult. */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        try {
            // The empty last argument is the developer payload.
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_SUBS, "");
            int response = buy.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            // These are saved only after the store accepts the request, so a refused request
            // leaves the previous flow's state unchanged.
            purchaseListener = listener;
            purchaseRequestCode = requestCode;
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            // The result is delivered to the activity's onActivityResult, which must pass it on to
            // handleActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException | NullPointerException e) {
            // This also covers a missing buy intent or an unconnected service, since either raises
            // a null-pointer exception.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR_BASE, "Failed to send intent."), null);
        }
    }

    /** Takes the purchase flow's result; false when the request code is not the flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves the result to the activity; a null listener means no flow is
        // waiting.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared first so each flow reports once; a repeated result with the same
        // code returns false.
        purchaseListener = null;
        // Both a cancelled result and missing data are reported as a user cancellation.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "Purchase cancelled."), null);
            return true;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        try {
            if (purchaseData == null || !verify(purchaseData, signature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
            } else {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData, signature));
            }
        } catch (JSONException e) {
            // Parsing happens in the Purchase constructor, after the signature has already been
            // verified.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /** True when the signature is the app's key's SHA1withRSA signature of the data. */
    boolean verify(String data, String signature) {
        // A null signature is rejected without parsing the key.
        if (signature == null) {
            return false;
        }
        try {
            // The key is decoded from Base64 as an X.509 key spec on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The UTF-8 bytes must match exactly the bytes the store signed.
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // A bad key, bad Base64 or unknown algorithm counts as not verified and is never
            // thrown.
            return false;
        }
    }
}
