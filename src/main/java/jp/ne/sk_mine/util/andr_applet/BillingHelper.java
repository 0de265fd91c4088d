/*
 * Wraps Store calls for in-app billing and reports every outcome synchronously through listeners
 * and callbacks rather than return values. start marks the helper ready and tells the ready
 * listener at once. refresh and launchPurchase report to the update listener given at
 * construction. Item queries, acknowledgements and consumes report to the listener or callback
 * passed with each call.
 */
package jp.ne.sk_mine.util.andr_applet;

import android.app.Activity;

import billing.AcknowledgeCallback;
import billing.ConsumeCallback;
import billing.ItemDetailsListener;
import billing.PurchaseUpdateListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's side of in-app billing: connects to the store, queries products, launches purchases
 * (their results go to the purchase update listener), acknowledges and consumes.
 */
public class BillingHelper {
    /**
     * Response code put in the BillingResult when a product query throws IOException.
     */
    private static final int ERROR = 6;

    private final ReadyListener readyListener;
    private final PurchaseUpdateListener updateListener;
    private boolean ready;

    public BillingHelper(Activity activity, ReadyListener readyListener, PurchaseUpdateListener updateListener,
            String[] skus, String[] names, String[] descs) {
        this.readyListener = readyListener;
        this.updateListener = updateListener;
    }

    public void start() {
        // Set before the listener runs, so isReady already answers true inside onReady.
        ready = true;
        readyListener.onReady();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Hands owned purchases that were never acknowledged to the update listener.
     */
    public void refresh() {
        List<Purchase> pending = Store.pending();
        // Nothing is reported when no purchase is pending, so the listener never gets an empty
        // update from here.
        if (!pending.isEmpty()) {
            updateListener.onPurchasesUpdated(new BillingResult(Store.OK, ""), pending);
        }
    }

    public void queryItemDetails(ItemDetailsListener listener, List<String> ids) {
        try {
            listener.onItemDetails(new BillingResult(Store.OK, ""), Store.queryProducts(ids));
        } catch (IOException e) {
            // A failed query still calls the listener once, with the exception text as the message
            // and an empty list.
            listener.onItemDetails(new BillingResult(ERROR, e.toString()), new ArrayList<>());
        }
    }

    public void launchPurchase(String sku) {
        List<Purchase> purchases = new ArrayList<>();
        // Store.purchase fills the list passed in, and the listener gets that list whatever the
        // result code.
        BillingResult result = Store.purchase(sku, purchases);
        updateListener.onPurchasesUpdated(result, purchases);
    }

    public void acknowledge(Purchase purchase, AcknowledgeCallback callback) {
        callback.onAcknowledged(Store.acknowledge(purchase.getPurchaseToken()));
    }

    public void consume(String token, ConsumeCallback callback) {
        // The token is handed back with the result so the callback can tell which purchase was
        // consumed.
        callback.onConsumed(Store.consume(token), token);
    }
}
