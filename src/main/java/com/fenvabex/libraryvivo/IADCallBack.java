/*
 * Receives banner and interstitial events from VivoADImplement; the interstitial show and close
 * events carry whether the ad was requested as rewarded.
 */
package com.fenvabex.libraryvivo;

public interface IADCallBack {

    void onBannerReady();

    void onBannerError();

    void onBannerShow();

    void onBannerClose();

    void onInsertReady();

    void onInsertError();

    void onInsertShow(boolean isRew);

    void onInsertClose(boolean isRew);
}
