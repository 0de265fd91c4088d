/*
 * Listener that receives a BillingResult and a list of item details.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface ItemDetailsListener {
    void onItemDetails(BillingResult result, List details);
}
