/* Stand-in for Google Play Billing Library 1.x: see BillingClient. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final JSONObject json = new JSONObject();

    Purchase(String productId, String packageName, String purchaseToken) {
        try {
            json.put("productId", productId).put("packageName", packageName).put("purchaseToken", purchaseToken);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }

    /**
     * Unlike the library's result, this one has no response code.
     */
    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
