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

    public static List<f_2> queryProducts(List<String> ids) throws IOException {
        List<f_2> ret = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Store.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null;) {
                String[] c = line.split("\t");
                if (ids.contains(c[0])) {
                    ret.add(new f_2(c[0], c[1], c[3], c[2]));
                }
            }
        }
        return ret;
    }

    public static synchronized d_2 purchase(String id, List<Purchase> out) {
        if (!paid) {
            return new d_2(USER_CANCELED, "User canceled");
        }
        if (owned.containsKey(id)) {
            return new d_2(ITEM_ALREADY_OWNED, "Item already owned");
        }
        Purchase p = new Purchase(Collections.singletonList(id), "token-" + (++tokens));
        owned.put(id, p);
        out.add(p);
        return new d_2(OK, "");
    }

    /**
     * Owned purchases not yet acknowledged.
     */
    public static synchronized List<Purchase> pending() {
        List<Purchase> ret = new ArrayList<>();
        for (Purchase p : owned.values()) {
            if (!acknowledged.contains(p.d())) ret.add(p);
        }
        return ret;
    }

    public static synchronized d_2 acknowledge(String token) {
        for (Purchase p : owned.values()) {
            if (p.d().equals(token)) {
                acknowledged.add(token);
                return new d_2(OK, "");
            }
        }
        return new d_2(ITEM_NOT_OWNED, "Item not owned");
    }

    public static synchronized d_2 consume(String token) {
        for (Purchase p : owned.values()) {
            if (p.d().equals(token)) {
                owned.remove(p.b().get(0));
                return new d_2(OK, "");
            }
        }
        return new d_2(ITEM_NOT_OWNED, "Item not owned");
    }
}
