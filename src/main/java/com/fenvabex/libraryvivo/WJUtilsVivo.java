/*
 * Connects the shared WJUtils message handling to the ad singleton. Numeric action codes, whether
 * they arrive in messages or in string queries, are mapped to banner and interstitial calls, and
 * each activity lifecycle hook is passed on to VivoADImplement. onActivityCreate registers this
 * object as the ad callback before binding the activity, so ad events come back here. Only the
 * close of a rewarded interstitial acts on them, by reporting through call_cpp_back.
 */
package com.fenvabex.libraryvivo;

import android.os.Message;

import com.fenvabex.sdk.promo.LBPromo;

import wj.utils.WJLog;
import wj.utils.WJUtils;

public class WJUtilsVivo extends WJUtils implements IADCallBack {

  @Override
  protected boolean canExitGame() {
    return true;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void registerIap() {
  }

  @Override
  public void unRegisterIap() {
  }

  @Override
  protected void requestIap(final String item) {
  }

  @Override
  protected String getPlatformMoreGameUrl() {
    return null;
  }

  @Override
  public void extractObbFile() {
  }

  @Override
  public void registerNotification() {
  }

  @Override
  public String getStoreName() {
    return "VIVO";
  }

  @Override
  public String getPlatformName() {
    return "GooglePlay";
  }

  @Override
  protected void onActivityCreate() {
    // The callback has to be set before onCreart, where the first ad loads begin.
    VivoADImplement.INST.setmAdCallBack(this);
    VivoADImplement.INST.onCreart(getActivity());
  }

  @Override
  protected void onActivityStart() {
    VivoADImplement.INST.onStart();
  }

  @Override
  protected void onActivityStop() {
    VivoADImplement.INST.onStop();
  }

  @Override
  protected void onActivityPause() {
    VivoADImplement.INST.onPause();
  }

  @Override
  protected void onActivityResume() {
    VivoADImplement.INST.onResume();
  }

  public void onActivityDestory() {
    VivoADImplement.INST.onDestroy();
    unRegisterIap();
  }

  @Override
  protected String onHandleRetStringMessage(final int actiontype, final String param) {
    String ret = null;
    switch (actiontype) {
      case 79:
        ret = "0";
        break;
      case 52:
        ret = "1";
        break;
      case 36:
        // Codes 36 and 57 both answer whether the banner container is currently visible, as "Y" or
        // "N".
        ret = VivoADImplement.INST.BNADIsShown() ? "Y" : "N";
        break;
      case 102:
        // Returns the measured banner size, or the 960 by 150 default before any exposure.
        ret = VivoADImplement.INST.getBNADSizeJson();
        break;
      case 57:
        ret = VivoADImplement.INST.BNADIsShown() ? "Y" : "N";
        break;
      default:
        ret = super.onHandleRetStringMessage(actiontype, param);
    }
    return ret;
  }

  @Override
  protected boolean onHandleMessage(Message msg) {
    final int action = msg.what;
    final String param = msg.getData().getString("param");
    boolean ret = true;
    switch (action) {

      // Handled codes break out of the switch and still reach super.onHandleMessage below; only
      // the unsupported codes return early.
      case 13:
        hideBanner();
        break;
      case 12:
        showBanner(param);
        break;
      case 35:
        destoryBanner();
        break;
      case 31:
        showInterstitial(false);
        break;
      case 51:
        showInterstitial(true);
        break;

      // split ads are not supported on this platform
      case 19:
      case 20:
      case 21:
      case 25:
        // Returning true here skips the base handler, so these requests are absorbed without any
        // effect.
        return ret;

      default:
        break;
    }
    ret = super.onHandleMessage(msg);
    return ret;
  }

  private void hideBanner() {
    WJLog.LOGD("hide Banner");
    VivoADImplement.INST.hideBNAD();
  }

  private void showBanner(final String param) {
    WJLog.LOGD("show Banner");
    VivoADImplement.INST.showBNAD(param);
  }

  private void destoryBanner() {
    WJLog.LOGD("remove Banner");
    VivoADImplement.INST.destoryBNAD();
  }

  private void showInterstitial(boolean isRew) {
    WJLog.LOGD("show interstital " + isRew);
    // A non-rewarded request goes first to LBPromo, and the SDK interstitial is used only when
    // that reports it showed nothing. Rewarded requests always use the SDK.
    if (!isRew) {
      boolean showLBAD = LBPromo.getInstance().showInterstitial();
      WJLog.LOGD("show LBAD is " + showLBAD);
      if (showLBAD) return;
    }
    VivoADImplement.INST.showITAD(isRew);
  }

  private void callbackCocos2d() {
    // These three notifications are sent in this fixed order each time a rewarded interstitial
    // closes.
    call_cpp_back(0, "", 54);
    call_cpp_back(1, "", 53);
    call_cpp_back(0, "", 55);
  }

  ///////// Banner CallBack//////
  @Override
  public void onBannerReady() {
  }

  @Override
  public void onBannerError() {
  }

  @Override
  public void onBannerShow() {
  }

  @Override
  public void onBannerClose() {
  }

  ////////Interstitial CallBack////////
  @Override
  public void onInsertReady() {
  }

  @Override
  public void onInsertError() {
  }

  @Override
  public void onInsertShow(boolean isReward) {
  }

  @Override
  public void onInsertClose(boolean isReward) {
    // isReward is the flag stored by the latest showITAD call, so a non-rewarded close sends
    // nothing.
    if(isReward){
      callbackCocos2d();
    }
  }
}
