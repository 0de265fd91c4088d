package app.menu;

import billing.ConsumeCallback;

import com.android.billingclient.api.d_2;

import jp.ne.sk_mine.util.andr_applet.AppContext;

class ConsumeListener
	implements ConsumeCallback
{
	final AcknowledgeListener listener;

	ConsumeListener(AcknowledgeListener pListener) {
			listener=pListener;
		}

		@Override
		public void onConsumed(d_2 billingResult,String outToken) {
			int responseCode= billingResult.b();
			if (responseCode == 0) {
				listener.scene.applyPurchase(listener.purchase);
				listener.scene.changeState(3);
			} else if (responseCode == 1) {
				listener.scene.changeState(1);
			} else if (responseCode == 7) {
				listener.scene.message= AppContext.getMessages().get("iap_already_bought");
				listener.scene.changeState(5);
			} else {
				debug.Logger.log("consumePurchase: " + responseCode + ": " + billingResult.a());
				listener.scene.message= AppContext.getMessages().get("ERROR_CONNECTION") + "\n(Error code: " + responseCode + ", error message: " + billingResult.a() +")";
				listener.scene.changeState(4);
			}
		}
}
