/*
 * Six constants holding the drawable resource ids of the donation items, numbered like the product
 * ids in ShopIds.DONATION.
 */
package game.swipewipe.stage;

import jp.ne.sk_mine.android.game.swipe_and_wipe.R;

public final class ItemIds {
    /**
     * Resource ids are generated when the app is built, so store these values only in memory.
     */
    public static final int ITEM_ID_1 = R.drawable.donation_1;
    public static final int ITEM_ID_2 = R.drawable.donation_2;
    public static final int ITEM_ID_3 = R.drawable.donation_3;
    public static final int ITEM_ID_4 = R.drawable.donation_4;
    public static final int ITEM_ID_5 = R.drawable.donation_5;
    public static final int ITEM_ID_6 = R.drawable.donation_6;

    private ItemIds() {}
}
