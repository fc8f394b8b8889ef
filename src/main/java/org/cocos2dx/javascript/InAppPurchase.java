/*
 * Wraps the billing client for the game script: it lists prices, starts purchases, consumes the
 * last reported purchase and answers queries for owned items and subscription history. Every
 * result goes back to the script through NativeJNI. Reported purchases pass through handOn, which
 * records each in mLastPurchase, so consumePurchase acts on the purchase handed on most recently.
 */
package org.cocos2dx.javascript;

import com.android.billingclient.api.*;

import java.util.*;
import java.util.stream.Collectors;

public class InAppPurchase implements PurchasesUpdatedListener
{
    private final BillingClient mBillingClient;
    // The purchase last handed to the script
    private Purchase mLastPurchase;

    public InAppPurchase(AppActivity activity)
    {
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // The setup result is ignored, and nothing waits for the connection or retries it.
        mBillingClient.startConnection(responseCode -> {});
    }

    public void initiatePurchasePrice(String[] skus, String skuType)
    {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(skuType).build();
        // Wraps each product's raw JSON in a JSON array text: two products give [{...},{...}] and
        // none give [].
        mBillingClient.querySkuDetailsAsync(params, (responseCode, skuDetailsList) -> NativeJNI.nativeReturnProductsData(
                skuDetailsList.stream().map(SkuDetails::getOriginalJson).collect(Collectors.joining(",", "[", "]"))));
    }

    public void initiatePurchase(String sku, String skuType)
    {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build();
        mBillingClient.launchBillingFlow(AppActivity.m_instance, params);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases)
    {
        // A cancel, an error or a null list reports 0 once; an OK batch hands on every purchase,
        // so the last one becomes the one consumed.
        if(responseCode != BillingClient.BillingResponse.OK || purchases == null)
            NativeJNI.nativeReturnPurchaseResult(0, "");
        else
            for(Purchase purchase : purchases)
                handOn(purchase);
    }

    private void handOn(Purchase purchase)
    {
        mLastPurchase = purchase;
        NativeJNI.nativeReturnPurchaseResult(1, purchase.getSku());
    }

    public void consumePurchase()
    {
        if(mLastPurchase == null)
        {
            NativeJNI.nativeReturnConsumeResult(0, "");
            return;
        }
        // Read before the async call so the result names this purchase even if mLastPurchase
        // changes meanwhile; mLastPurchase is never cleared, so a second consume repeats the same
        // token.
        final String sku = mLastPurchase.getSku();
        mBillingClient.consumeAsync(mLastPurchase.getPurchaseToken(), (responseCode, purchaseToken) ->
                NativeJNI.nativeReturnConsumeResult(responseCode == BillingClient.BillingResponse.OK ? 1 : 0, sku));
    }

    public void queryPurchases(String skuType)
    {
        List<Purchase> owned = mBillingClient.queryPurchases(skuType).getPurchasesList();
        // Subscriptions go out as one comma-joined list such as v1,v2; one-time items are each
        // reported like new purchases, and the last becomes mLastPurchase.
        if(BillingClient.SkuType.SUBS.equals(skuType))
            NativeJNI.nativeReturnInUsedSubscription(owned.stream().map(Purchase::getSku).collect(Collectors.joining(",")));
        else
            owned.forEach(this::handOn);
    }

    public void checkSubscriptionHistory(final String subsId)
    {
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, (responseCode, purchasesList) ->
                NativeJNI.nativeReturnHistorySubscription(subsId, purchasesList.stream().anyMatch(purchase -> purchase.getSku().equals(subsId))));
    }
}
