package com.fenvabex.sdk.promo;

/**
 * Stand-in for the maker's cross-promotion SDK (not served by any registry): there are no
 * promotions here, so it shows nothing.
 */
public class LBPromo {

    private static final LBPromo INSTANCE = new LBPromo();

    public static LBPromo getInstance() {
        return INSTANCE;
    }

    /** Whether a promotion was shown: never, so the store interstitial is shown instead. */
    public boolean showInterstitial() {
        return false;
    }
}
