package com.qq.e.ads.banner;

/**
 * Stand-in for the GDT ad SDK (an ad service, not served by any registry): banner ad events.
 */
public abstract class AbstractBannerADListener {

    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();

    public void onADExposure() {
    }
}
