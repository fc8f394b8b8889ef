// Stand-in for Play Billing.
package com.android.billingclient.api;

public class SkuDetailsParams
{
    java.util.List<String> skus;
    String type;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder extends SkuDetailsParams
    {
        public Builder setSkusList(java.util.List<String> skus) { this.skus = skus; return this; }
        public Builder setType(String type) { this.type = type; return this; }
        /**
         * Unlike Play Billing, returns the builder itself.
         */
        public SkuDetailsParams build() { return this; }
    }
}
