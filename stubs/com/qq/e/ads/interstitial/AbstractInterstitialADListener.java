package com.qq.e.ads.interstitial;

/**
 * Stand-in for the GDT ad SDK (an ad service, not served by any registry): interstitial ad events.
 */
public abstract class AbstractInterstitialADListener {

    public abstract void onNoAD(int errorCode);

    public abstract void onADReceive();

    public void onADExposure() {
    }

    public void onADClosed() {
    }
}
