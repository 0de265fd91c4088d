// Stand-in for the billing client's Purchase: its product ids and purchase token.
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final List<String> products;
    private final String token;

    public Purchase(List<String> products, String token) {
        this.products = products;
        this.token = token;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return token;
    }
}
