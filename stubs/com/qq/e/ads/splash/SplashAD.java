package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the GDT ad SDK (an ad service, not served by any registry): with no ad network here,
 * every splash fills with a placeholder, one solid colour, shown for a short fixed time with a tick
 * each second; the skip view or the end dismisses it.
 */
public class SplashAD {

    private static final long DISPLAY_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private long millisLeft = DISPLAY_MILLIS;
    private boolean dismissed;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (!dismissed) {
                dismissed = true;
                handler.removeCallbacks(tick);
                listener.onADDismissed();
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                dismiss.run();
                return;
            }
            listener.onADTick(millisLeft);
            millisLeft -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    public SplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId,
                    SplashADListener adListener, int fetchDelay) {
        listener = adListener;
        View creative = new View(activity);
        creative.setBackgroundColor(Color.rgb(21, 101, 192));
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        adContainer.addView(creative, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        skipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(dismiss);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                tick.run();
            }
        });
    }
}
