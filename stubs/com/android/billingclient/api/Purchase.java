// Stand-in for Play Billing.
package com.android.billingclient.api;

import java.util.List;

public class Purchase
{
    private final String sku, purchaseToken;
    final String type;

    /**
     * Takes plain fields; the real class parses signed purchase JSON.
     */
    Purchase(String sku, String type, String purchaseToken) { this.sku = sku; this.type = type; this.purchaseToken = purchaseToken; }
    public String getSku() { return sku; }
    public String getPurchaseToken() { return purchaseToken; }

    public static class PurchasesResult
    {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) { this.purchasesList = purchasesList; }
        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
