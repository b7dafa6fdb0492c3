// Stand-in for the store's billing helper (Google Play billing can't be had here): an owned product.
package com.dalsavo.notelist.googleplayutil;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "Purchase:" + sku;
    }
}
