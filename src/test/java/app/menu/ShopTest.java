/*
 * Drives the donation shop through GameDriver from the title. Each test opens the shop panel,
 * reads its private fields through GameDriver.get and asserts on its numeric state and message.
 * The expected states are 1 for the product list, 3 with the thank_you message, 4 with the store's
 * own message, 5 with iap_already_bought and 6 for the information page. Store.setPaid decides
 * whether a purchase completes and is turned back off after every test.
 */
package app.menu;

import static jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.Store;

import java.util.Collections;

import jp.ne.sk_mine.android.game.swipe_and_wipe.GameDriver;
import jp.ne.sk_mine.util.andr_applet.AppEnv;
import jp.ne.sk_mine.util.andr_applet.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w500dp-h800dp-mdpi")
public class ShopTest {
    private GameDriver d;
    private PurchaseScene shop;

    @Before
    public void openShop() {
        d = GameDriver.atTitle();
        // Taps a fixed title point, then runs three frames so the shop panel exists before it is
        // read.
        d.tap(351, 720);
        d.frames(3);
        shop = (PurchaseScene) get(d.scene(), "donationPanel");
    }

    @After
    public void unpaid() {
        // Resetting here keeps a paid store from leaking into the next test.
        Store.setPaid(false);
    }

    private jp.ne.sk_mine.util.andr_applet.ObjectList items() {
        return (jp.ne.sk_mine.util.andr_applet.ObjectList) get(shop, "items");
    }

    private void buy(int item) {
        Button buy = (Button) get(items().get(item), "buyButton");
        d.tap(buy.getCenterX(), buy.getCenterY());
    }

    @Test
    public void listsTheProductsAndAnswersAPurchaseUnpaidUnlessTheStoreIsSetPaid() {
        assertEquals(1, shop.state);
        assertEquals(6, items().size());
        assertEquals("Coffee", get(items().get(0), "name"));
        // With the store still unpaid, buying stays in state 1 and saves no donation flag.
        buy(0);
        assertEquals(1, shop.state);
        assertFalse(AppEnv.getGame().loadBoolean("donation_1", false));

        Store.setPaid(true);
        // Once paid, the purchase goes to the thank-you state and leaves nothing pending in the
        // store.
        buy(1);
        assertEquals(3, shop.state);
        assertEquals(AppEnv.getMessages().get("thank_you"), shop.message);
        assertTrue(Store.pending().isEmpty());
        // A tap in the middle and two frames go back to the list.
        d.tap(250, 400);
        d.frames(2);
        assertEquals(1, shop.state);
    }

    @Test
    public void informationPageAndScrolling() {
        d.tap(72, 680);
        assertEquals(6, shop.state);
        d.tap(250, 740);
        assertEquals(1, shop.state);
        // Dragging upward by 200 has to push the scroll offset above 0.
        d.drag(200, 500, 200, 300);
        assertTrue(0 < (Integer) get(shop, "scrollOffset"));
    }

    @Test
    public void storeAnswersOtherThanOkShowTheirMessages() {
        Purchase p = new Purchase(Collections.singletonList("donation_1"), "t");
        // Each store result code leads to its own state: 7 gives the already-bought message, and 6
        // shows its debug text "down".
        shop.onPurchasesUpdated(new BillingResult(7, ""), null);
        assertEquals(5, shop.state);
        assertEquals(AppEnv.getMessages().get("iap_already_bought"), shop.message);
        shop.onPurchasesUpdated(new BillingResult(6, "down"), null);
        assertEquals(4, shop.state);
        assertTrue(shop.message.contains("down"));
        // An acknowledgement with code 1 returns to the list, while code 8 shows an error.
        new AcknowledgeListener(shop, p).onAcknowledged(new BillingResult(1, ""));
        assertEquals(1, shop.state);
        new AcknowledgeListener(shop, p).onAcknowledged(new BillingResult(8, "gone"));
        assertEquals(4, shop.state);
        new ConsumeListener(new AcknowledgeListener(shop, p)).onConsumed(new BillingResult(7, ""), "t");
        assertEquals(5, shop.state);
        // A consume result passes on through the wrapped AcknowledgeListener, so 7 again gives
        // state 5 and 0 ends in the thank-you state.
        new ConsumeListener(new AcknowledgeListener(shop, p)).onConsumed(new BillingResult(0, ""), "t");
        assertEquals(3, shop.state);
    }
}
