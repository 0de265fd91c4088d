// Stand-in for the app store behind the billing client. Its catalogue comes from catalogue.tsv beside
// it (id, title, price, description). Every purchase is answered unpaid (user cancelled, code 1)
// unless a test's own call set it paid; paid purchases stay owned until they are consumed.
package com.android.billingclient.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    public static final int OK = 0, USER_CANCELED = 1, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    private static boolean paid;
    private static int tokens;
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static final List<String> acknowledged = new ArrayList<>();

    private Store() {}

    /**
     * Only a test calls this: later purchases are paid.
     */
    public static void setPaid(boolean b) {
        paid = b;
    }

    public static List<ProductDetails> queryProducts(List<String> ids) throws IOException {
        List<ProductDetails> ret = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Store.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null;) {
                String[] c = line.split("\t");
                if (ids.contains(c[0])) {
                    ret.add(new ProductDetails(c[0], c[1], c[3], c[2]));
                }
            }
        }
        return ret;
    }

    /**
     * The result comes back at once with no purchase screen. In the billing library, the flow is
     * shown to the user and the purchase arrives later through the purchases-updated listener.
     */
    public static synchronized BillingResult purchase(String id, List<Purchase> out) {
        if (!paid) {
            return new BillingResult(USER_CANCELED, "User canceled");
        }
        if (owned.containsKey(id)) {
            return new BillingResult(ITEM_ALREADY_OWNED, "Item already owned");
        }
        Purchase p = new Purchase(Collections.singletonList(id), "token-" + (++tokens));
        owned.put(id, p);
        out.add(p);
        return new BillingResult(OK, "");
    }

    /**
     * Owned purchases not yet acknowledged.
     */
    public static synchronized List<Purchase> pending() {
        List<Purchase> ret = new ArrayList<>();
        for (Purchase p : owned.values()) {
            if (!acknowledged.contains(p.getPurchaseToken())) ret.add(p);
        }
        return ret;
    }

    public static synchronized BillingResult acknowledge(String token) {
        for (Purchase p : owned.values()) {
            if (p.getPurchaseToken().equals(token)) {
                acknowledged.add(token);
                return new BillingResult(OK, "");
            }
        }
        return new BillingResult(ITEM_NOT_OWNED, "Item not owned");
    }

    public static synchronized BillingResult consume(String token) {
        for (Purchase p : owned.values()) {
            if (p.getPurchaseToken().equals(token)) {
                owned.remove(p.getProducts().get(0));
                return new BillingResult(OK, "");
            }
        }
        return new BillingResult(ITEM_NOT_OWNED, "Item not owned");
    }
}
