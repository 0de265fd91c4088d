/*
 * Listener that receives a BillingResult and the updated purchase list.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchaseUpdateListener {
    void onPurchasesUpdated(BillingResult result, List purchases);
}
