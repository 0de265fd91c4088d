/*
 * Handles the consume result for a purchase that an AcknowledgeListener forwarded. It reaches the
 * scene and the purchase through that listener. Success applies the purchase and shows the done
 * message, and the other codes map to the same states as acknowledgement.
 */
package app.menu;

import billing.ConsumeCallback;

import com.android.billingclient.api.BillingResult;

import jp.ne.sk_mine.util.andr_applet.AppContext;

class ConsumeListener
	implements ConsumeCallback
{
	final AcknowledgeListener listener;

	ConsumeListener(AcknowledgeListener pListener) {
			listener=pListener;
		}

		@Override
		public void onConsumed(BillingResult billingResult,String outToken) {
			int responseCode= billingResult.getResponseCode();
			if (responseCode == 0) {
				listener.scene.applyPurchase(listener.purchase);
				listener.scene.changeState(3);
			} else if (responseCode == 1) {
				listener.scene.changeState(1);
			} else if (responseCode == 7) {
				listener.scene.message= AppContext.getMessages().get("iap_already_bought");
				listener.scene.changeState(5);
			} else {
				debug.Logger.log("consumePurchase: " + responseCode + ": " + billingResult.getDebugMessage());
				listener.scene.message= AppContext.getMessages().get("ERROR_CONNECTION") + "\n(Error code: " + responseCode + ", error message: " + billingResult.getDebugMessage() +")";
				listener.scene.changeState(4);
			}
		}
}
