package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the GDT ad SDK (an ad service, not served by any registry): with no ad network here,
 * every load fills, and the ad is a placeholder, one solid colour, in a dialog that the user closes
 * with Back or a tap outside it.
 */
public class InterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADReceive();
            }
        });
    }

    public void showAsPopupWindow() {
        float density = activity.getResources().getDisplayMetrics().density;
        View creative = new View(activity);
        creative.setBackgroundColor(Color.rgb(46, 125, 50));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(creative, new ViewGroup.LayoutParams((int) (300 * density), (int) (250 * density)));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onADExposure();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onADClosed();
            }
        });
        dialog.show();
    }
}
