// Stand-in for the billing client's product details: id, title "Name (App)", description and the
// one-time offer's formatted price.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String id, title, description;
    private final OneTimePurchaseOfferDetails offer;

    public ProductDetails(String id, String title, String description, String price) {
        this.id = id;
        this.title = title;
        this.description = description;
        // The offer is never null in this stub. The billing library gives null for products
        // without a one-time offer.
        offer = new OneTimePurchaseOfferDetails(price);
    }

    public String getProductId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String price;

        OneTimePurchaseOfferDetails(String price) {
            this.price = price;
        }

        public String getFormattedPrice() {
            return price;
        }
    }
}
