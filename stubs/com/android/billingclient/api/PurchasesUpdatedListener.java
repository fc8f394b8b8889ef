// Stand-in for Play Billing.
package com.android.billingclient.api;

public interface PurchasesUpdatedListener { void onPurchasesUpdated(int responseCode, java.util.List<Purchase> purchases); }
