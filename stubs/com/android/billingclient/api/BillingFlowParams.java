// Stand-in for Play Billing.
package com.android.billingclient.api;

public class BillingFlowParams
{
    String sku, type;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder extends BillingFlowParams
    {
        public Builder setSku(String sku) { this.sku = sku; return this; }
        public Builder setType(String type) { this.type = type; return this; }
        /**
         * Unlike Play Billing, returns the builder itself.
         */
        public BillingFlowParams build() { return this; }
    }
}
