/*
 * Parses one entry of the store's product details list in the constructor. Only malformed JSON
 * throws; a missing id, title or price becomes an empty string. Inventory files the result under
 * its id.
 */
package com.obmevex.wiiudaily.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the store says of a product: its id, title and price.
 */
public class SkuDetails {

    private final String sku;
    private final String title;
    private final String price;

    public SkuDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        sku = object.optString("productId");
        title = object.optString("title");
        price = object.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
