// Stand-in for the billing client's product details: c() id, f() title "Name (App)", a() description,
// b().a() the formatted price.
package com.android.billingclient.api;

public final class f_2 {
    private final String id, title, description;
    private final a_3 offer;

    public f_2(String id, String title, String description, String price) {
        this.id = id;
        this.title = title;
        this.description = description;
        offer = new a_3(price);
    }

    public String c() {
        return id;
    }

    public String f() {
        return title;
    }

    public String a() {
        return description;
    }

    public a_3 b() {
        return offer;
    }

    public static final class a_3 {
        private final String price;

        a_3(String price) {
            this.price = price;
        }

        public String a() {
            return price;
        }
    }
}
