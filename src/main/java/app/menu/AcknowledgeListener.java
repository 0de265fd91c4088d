package app.menu;

import billing.AcknowledgeCallback;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;

import java.util.List;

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
		public void onAcknowledged(d_2 billingResult) {
			int responseCode=billingResult.b();
			if (responseCode == 0) {
				if (scene.consumable==null) {
					return;
				}
				for (int i = scene.skus.length - 1; 0 <= i; i--) {
					for (String id:(List<String>) purchase.b()) {
						if (!id.equals(scene.skus[i])) {
							continue;
						}
						if (scene.consumable[i]) {
							ConsumeListener consumeListener=new ConsumeListener(this);
							scene.iapHelper.consume(purchase.d(),consumeListener);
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
				debug.Logger.log("acknowledgePurchase: " + responseCode + ": " + billingResult.a());
				scene.message= AppContext.getMessages().get("ERROR_CONNECTION") + "\n(Error code: " + responseCode + ", error message: " + billingResult.a() +")";
				scene.changeState(4);
			}
		}
}
