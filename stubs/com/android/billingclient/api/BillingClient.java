// Stand-in for Play Billing 1.x; only a test fills the catalogue or pays.
package com.android.billingclient.api;

import java.util.*;
import java.util.stream.Collectors;

public class BillingClient
{
    public interface SkuType { String INAPP = "inapp"; String SUBS = "subs"; }
    public interface BillingResponse { int OK = 0; int USER_CANCELED = 1; int ITEM_NOT_OWNED = 8; }
    public interface BillingClientStateListener { void onBillingSetupFinished(int responseCode); }
    public interface SkuDetailsResponseListener { void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList); }
    public interface ConsumeResponseListener { void onConsumeResponse(int responseCode, String purchaseToken); }
    public interface PurchaseHistoryResponseListener { void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList); }

    private static final Map<String, SkuDetails> catalogue = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>(), history = new ArrayList<>();
    private static boolean paid = false;
    PurchasesUpdatedListener listener;

    public static void addToCatalogue(SkuDetails details) { catalogue.put(details.getSku() + details.getType(), details); }
    public static void setPaid(boolean isPaid) { paid = isPaid; }
    public static Builder newBuilder(android.content.Context context) { return new Builder(); }

    public static class Builder extends BillingClient
    {
        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public BillingClient build() { return this; }
    }

    /**
     * Reports OK at once and ignores the context; the real client binds to the Play Store service
     * and reports later.
     */
    public void startConnection(BillingClientStateListener stateListener) { stateListener.onBillingSetupFinished(BillingResponse.OK); }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener)
    {
        detailsListener.onSkuDetailsResponse(BillingResponse.OK,
                params.skus.stream().map(sku -> catalogue.get(sku + params.type)).filter(Objects::nonNull).collect(Collectors.toList()));
    }

    /**
     * Ends at once without a purchase screen: paid gives an owned purchase with a random token,
     * and unpaid gives USER_CANCELED; the real flow shows Google Play's UI.
     */
    public int launchBillingFlow(android.app.Activity activity, BillingFlowParams params)
    {
        if(!paid)
        {
            listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            return BillingResponse.OK;
        }
        Purchase purchase = new Purchase(params.sku, params.type, UUID.randomUUID().toString());
        owned.add(purchase);
        history.add(purchase);
        listener.onPurchasesUpdated(BillingResponse.OK, List.of(purchase));
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener)
    {
        boolean wasOwned = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
        consumeListener.onConsumeResponse(wasOwned ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) { return new Purchase.PurchasesResult(ofType(owned, skuType)); }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener)
    {
        historyListener.onPurchaseHistoryResponse(BillingResponse.OK, ofType(history, skuType));
    }

    private static List<Purchase> ofType(List<Purchase> purchases, String skuType)
    {
        return purchases.stream().filter(purchase -> purchase.type.equals(skuType)).collect(Collectors.toList());
    }
}
