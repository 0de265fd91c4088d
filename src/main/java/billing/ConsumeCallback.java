/*
 * Callback that receives a consume request's BillingResult and purchase token.
 */
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConsumeCallback {
    void onConsumed(BillingResult result, String token);
}
