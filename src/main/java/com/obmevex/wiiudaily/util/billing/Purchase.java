/*
 * Parses the store's purchase JSON once, in the constructor, and keeps the product id, the state
 * and the signature it came with; malformed JSON throws JSONException.
 */
package com.obmevex.wiiudaily.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store reports: the product and its state (0 purchased, 1 cancelled, 2 refunded).
 */
public class Purchase {

    private final String sku;
    private final int purchaseState;
    private final String signature;

    public Purchase(String json, String signature) throws JSONException {
        JSONObject object = new JSONObject(json);
        // optString and optInt give an empty id or a state of 0 when a key is missing, instead of
        // throwing.
        sku = object.optString("productId");
        purchaseState = object.optInt("purchaseState");
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getSignature() {
        return signature;
    }
}
