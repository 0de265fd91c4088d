package game.swipewipe.stage;

public final class ShopIds {
    /**
     * Product ids of the donation items, in the order of ItemIds.
     */
    public static final String[] DONATION = {
        "donation_1", "donation_2", "donation_3", "donation_4", "donation_5", "donation_6"
    };

    private ShopIds() {}
}
