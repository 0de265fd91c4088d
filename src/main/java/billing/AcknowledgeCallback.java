/*
 * Callback that receives the BillingResult of an acknowledge request.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgeCallback {
    void onAcknowledged(BillingResult result);
}
