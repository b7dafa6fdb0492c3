// Stand-in for the store's billing helper (Google Play billing can't be had here): a product's listing.
package com.dalsavo.notelist.googleplayutil;

public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + sku + " " + price;
    }
}
