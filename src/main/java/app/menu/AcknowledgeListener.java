/*
 * Handles the result of acknowledging one purchase for a PurchaseScene. On success it looks up
 * each product of the purchase among the scene's SKUs, then either sends it to consumption through
 * a ConsumeListener or applies it at once. A cancel, an already-owned item or any other error
 * moves the scene to its list, message or error state.
 */
package app.menu;

import billing.AcknowledgeCallback;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import jp.ne.sk_mine.util.andr_applet.AppContext;

class AcknowledgeListener
	implements AcknowledgeCallback
{
	final Purchase purchase;
	final PurchaseScene scene;

	AcknowledgeListener(PurchaseScene pScene,Purchase pPurchase) {
			scene=pScene;
			purchase=pPurchase;
		}

		@Override
		public void onAcknowledged(BillingResult billingResult) {
			int responseCode=billingResult.getResponseCode();
			// The codes follow Play Billing: 0 is OK, 1 is user cancelled and 7 is item already
			// owned.
			if (responseCode == 0) {
				if (scene.consumable==null) {
					return;
				}
				// The break exits only the inner loop over the purchase's products, so every SKU
				// index is still checked.
				for (int i = scene.skus.length - 1; 0 <= i; i--) {
					for (String id:purchase.getProducts()) {
						if (!id.equals(scene.skus[i])) {
							continue;
						}
						if (scene.consumable[i]) {
							ConsumeListener consumeListener=new ConsumeListener(this);
							scene.iapHelper.consume(purchase.getPurchaseToken(),consumeListener);
						} else {
							/* 非消費型 */
							scene.applyPurchase(purchase);
							scene.changeState(3);
						}
						break;
					}
				}
			} else if (responseCode == 1) {
				scene.changeState(1);
			} else if (responseCode == 7) {
				scene.message= AppContext.getMessages().get("iap_already_bought");
				scene.changeState(5);
			} else {
				debug.Logger.log("acknowledgePurchase: " + responseCode + ": " + billingResult.getDebugMessage());
				scene.message= AppContext.getMessages().get("ERROR_CONNECTION") + "\n(Error code: " + responseCode + ", error message: " + billingResult.getDebugMessage() +")";
				scene.changeState(4);
			}
		}
}
