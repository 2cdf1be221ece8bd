package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT ad SDK (an ad service, not served by any registry): with no ad network here,
 * every load fills with a placeholder of a banner's size (320 x 50 dp), one solid colour, and
 * reports its exposure once it has been laid out on screen.
 */
public class BannerView extends FrameLayout {

    private AbstractBannerADListener listener;
    private boolean exposurePending;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** Refreshing is the ad network's work, and there is none here. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /** Ends this banner: a load or an exposure still pending then reports nothing. */
    public void destroy() {
        listener = null;
    }

    public void loadAD() {
        post(new Runnable() {
            @Override
            public void run() {
                float density = getResources().getDisplayMetrics().density;
                View creative = new View(getContext());
                creative.setBackgroundColor(Color.rgb(239, 108, 0));
                removeAllViews();
                addView(creative, new LayoutParams((int) (320 * density), (int) (50 * density)));
                exposurePending = true;
                if (listener != null) {
                    listener.onADReceiv();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (exposurePending) {
            exposurePending = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onADExposure();
                    }
                }
            });
        }
    }
}
