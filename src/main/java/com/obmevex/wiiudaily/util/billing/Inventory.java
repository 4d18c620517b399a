/*
 * Holds what IabHelper's queries find, in two maps keyed by product id. The package-private add
 * methods let only the billing code fill it, and an entry whose id is already present replaces the
 * earlier one. Getters return null for an id that is not held.
 */
package com.obmevex.wiiudaily.util.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's purchases and the products' details, by product id.
 */
public class Inventory {

    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
