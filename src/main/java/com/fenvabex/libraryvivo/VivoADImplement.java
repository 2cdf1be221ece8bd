/*
 * Keeps one shared manager for a single activity's banner and interstitial ads and forwards their
 * SDK events to an IADCallBack. initAD must run first, from the Application, because every later
 * step reads the app id and meta-data through mContext. onCreart then binds the activity, makes a
 * first banner pass whose exposure records the banner size and hides it again, and starts loading
 * the interstitial. After that the caller drives showBNAD, hideBNAD, destoryBNAD and showITAD.
 * onDestroy drops all activity-bound objects so the next activity starts over.
 */
package com.fenvabex.libraryvivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import wj.utils.AppInfoUtils;
import wj.utils.WJLog;

public class VivoADImplement implements ILifeCycle
{

    private static final String TAG = VivoADImplement.class.getSimpleName();

    private Context mContext;
    private Activity mAct;
    private String adAppId;

    /**
     * 监听具体回调
     */
    private IADCallBack mAdCallBack;

    private RelativeLayout mContainer;
    private ViewGroup group;
    private BannerView mBannerAd;
    /**
     * Measured size of the banner container, set on each exposure; 0 means not yet measured.
     */
    private int mBannerWidth = 0;
    private int mBannerHight = 0;
    /**
     * Counts showBNAD calls since the last onDestroy. Exposure hides the banner only while this is
     * 1, which makes the first call a measuring pass.
     */
    private int index = 0;
    private boolean mBNADTest = false;

    /**
     * banner尺寸参数
     */
    private static final int AD_POS_X_CENTER = -2;
    private static final int AD_POS_X_LEFT = -1;
    private static final int AD_POS_Y_BOTTOM = -2;
    private static final int AD_POS_Y_TOP = -1;

    private static final int AD_WIDTH_AUTO = 0;
    private static final int AD_WIDTH_FULLSCREEN = -1;

    /**
     * Expands to ",-2,-1,0,0,0,0,0". values[0] is empty, so x=-2 (centered), y=-1 (top), and the
     * banner wraps its content.
     */
    private static final String BANNER_TEST_PRARM = "," + AD_POS_X_CENTER + "," + AD_POS_Y_TOP + "," + AD_WIDTH_AUTO
        + ","
        + AD_WIDTH_AUTO
        + ","
        + AD_WIDTH_AUTO
        + ","
        + AD_WIDTH_AUTO
        + ","
        + AD_WIDTH_AUTO;


    /**
     * 插页广告对象
     */
    private boolean mIsReward;
    private boolean mITADLoaded;
    private InterstitialAD interstitialAd;

    private static final String VIVO_APP_AD = "GDT_VIVO_APP_ID";
    private static final String VIVO_BN_AD = "GDT_VIVO_BANNER_ID";
    private static final String VIVO_IT_AD = "GDT_VIVO_INTERSTITIAL_ID";

    public static final VivoADImplement INST = new VivoADImplement();
    private WindowManager mWindowManager;

    private VivoADImplement()
    {
    }

    /**
     * Before any exposure both sizes are 0 and the defaults are used, giving "{960,150}". After a
     * banner measured at 1080 by 168 pixels it returns "{1080,168}".
     */
    String getBNADSizeJson()
    {
        final String size = "{" + (mBannerWidth == AD_WIDTH_AUTO ? 960 : mBannerWidth)
            + ","
            + (mBannerHight == AD_WIDTH_AUTO ? 150 : mBannerHight) + "}";
        Log.d("WJUtils", "getBNADSizeJson: " + size);
        return size;
    }

    /**
     * Pass the listener before onCreart, since the first banner and interstitial loads start there
     * and their events are skipped while mAdCallBack is null.
     */
    void setmAdCallBack(IADCallBack mAdCallBack)
    {
        this.mAdCallBack = mAdCallBack;
    }

    /**
     * Application 中初始化广告引擎
     */
    void initAD(Application app)
    {
        mContext = app.getApplicationContext();
        adAppId = AppInfoUtils.INST.getMetaDataString(mContext, VIVO_APP_AD);
    }

    /**
     * Creates the interstitial once, bound to the current activity, and requests an ad on every
     * call. With an empty or "****" id nothing is created, so showITAD later does nothing.
     */
    private void cacheITAD()
    {
        final String adInserId = AppInfoUtils.INST.getMetaDataString(mContext, VIVO_IT_AD);
        if (!TextUtils.isEmpty(adInserId) && !"****".equals(adInserId))
        {
            if (interstitialAd == null)
            {
                interstitialAd = new InterstitialAD(mAct, adAppId, adInserId);

                interstitialAd.setADListener(new AbstractInterstitialADListener()
                {
                    @Override
                    public void onNoAD(int i)
                    {
                        if (mAdCallBack != null)
                        {
                            mAdCallBack.onInsertError();
                        }
                        WJLog.LOGD("GDT Interstitial No Ad: " + i);
                    }

                    @Override
                    public void onADReceive()
                    {
                        if (mAdCallBack != null)
                        {
                            mAdCallBack.onInsertReady();
                        }
                        WJLog.LOGD("GDT Interstital Loaded.");
                        // Marks the ad as ready for showITAD; onADClosed clears the flag again.
                        mITADLoaded = true;
                    }

                    @Override
                    public void onADExposure()
                    {
                        if (mAdCallBack != null)
                        {
                            mAdCallBack.onInsertShow(mIsReward);
                        }
                        WJLog.LOGD("GDT insertitial Exposure. Rewarded ");
                    }

                    @Override
                    public void onADClosed()
                    {
                        if (mAdCallBack != null)
                        {
                            mAdCallBack.onInsertClose(mIsReward);
                        }
                        WJLog.LOGD("GDT insertitial Closed. Rewarded ");
                        mITADLoaded = false;
                        // Reloads 500 ms after a close so the next show finds a cached ad, unless
                        // the screen was destroyed meanwhile; new Handler() binds to the thread
                        // this callback runs on.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (interstitialAd != null)
                                {
                                    interstitialAd.loadAD();
                                }
                            }
                        }, 500);
                    }
                });
            }
            interstitialAd.loadAD();
        }
    }

    void showITAD(boolean isReward)
    {
        // The flag is stored before showing so the exposure and close callbacks report the kind of
        // request that triggered them.
        mIsReward = isReward;
        if (interstitialAd != null)
            if (mITADLoaded)
            {
                interstitialAd.showAsPopupWindow();
            }
            else
            {
                WJLog.LOGD("GDT play interstitial Failed. Interstitial Not Loaded. Try Load Again");
                // A request made before the ad is loaded is not queued: it only starts a new load,
                // and the caller has to ask again.
                interstitialAd.loadAD();
            }

    }

    /**
     * Exposure hides the banner only when index is 1. This call therefore ends hidden only if it
     * is the first showBNAD since onDestroy; otherwise the test banner stays visible.
     */
    public void measuredBNADSize()
    {
        showBNAD(BANNER_TEST_PRARM);
        mBNADTest = true;
    }

    private RelativeLayout.LayoutParams transBNADParams(String param)
    {
        WJLog.LOGD("show banner" + param);
        // param is comma separated and values[0] is ignored. Fields 1 to 4 must be integers, so a
        // string with fewer than five fields or a non-number fails with an exception.
        final String[] values = param.split(",");

        final int x = Integer.parseInt(values[1]);
        final int y = Integer.parseInt(values[2]);
        final int w = Integer.parseInt(values[3]);
        final int h = Integer.parseInt(values[4]);

        int adSize_FW;
        int adSize_FH;

        // Width 0 wraps the banner; any other width, including positive numbers, stretches it
        // across the parent.
        if (w == AD_WIDTH_AUTO)
        {
            adSize_FW = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        else
        {
            adSize_FW = RelativeLayout.LayoutParams.MATCH_PARENT;

        }

        // Only height -1 fills the parent; every other value wraps.
        if (h == AD_WIDTH_FULLSCREEN)
        {
            adSize_FH = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        else
        {
            adSize_FH = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        int adPos_Y;
        int adPos_X;

        // Only -1 pins to the top and only -2 centers; any other value falls to the bottom and to
        // the left respectively. For example, ",-2,-2,-1,0" yields a full-width, wrap-height
        // banner centered at the bottom.
        if (y == AD_POS_Y_TOP)
        {
            adPos_Y = RelativeLayout.ALIGN_PARENT_TOP;
        }
        else
        {
            adPos_Y = RelativeLayout.ALIGN_PARENT_BOTTOM;
        }

        if (x == AD_POS_X_CENTER)
        {
            adPos_X = RelativeLayout.CENTER_HORIZONTAL;
        }
        else
        {
            adPos_X = RelativeLayout.ALIGN_PARENT_LEFT;
        }
        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(adSize_FW, adSize_FH);
        adContainerParams.addRule(adPos_Y);
        adContainerParams.addRule(adPos_X);

        return adContainerParams;
    }

    /**
     * 显示，使用传递参数中定义值
     */
    void showBNAD(String params)
    {
        // index grows before the banner is created, so the very first call sees 1 by the time its
        // exposure arrives.
        index++;
        creatBNAD(transBNADParams(params));
        // mContainer stays null when no banner id is configured, so the visibility step is
        // skipped.
        if (mContainer != null)
        {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏容器
     */
    void hideBNAD()
    {
        if (mContainer != null && mContainer.getVisibility() == View.VISIBLE)
        {
            // GONE keeps the container attached and the banner alive, so a later showBNAD only
            // updates its layout and makes it visible again.
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 销毁容器
     */
    void destoryBNAD()
    {
        hideBNAD();
        //有注入才执行，防止重复销毁
        if (mBannerAd != null)
        {
            // A container that was never attached is left in place; the banner is still destroyed
            // and cleared, so the next showBNAD builds a new one.
            if (group != null)
            {
                group.removeView(mContainer);
                mContainer = null;
                group = null;
            }
            mBannerAd.destroy();
            mBannerAd = null;
        }

    }

    /**
     * 获取当前Container的Visibility
     */
    boolean BNADIsShown()
    {
        // False when no container exists, for example before any banner was created or after it
        // was destroyed and detached.
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * 创建 BannerAd
     */
    private void creatBNAD(RelativeLayout.LayoutParams params)
    {
        // An existing banner is reused and only given the new layout. A new one is built only
        // after destoryBNAD or onDestroy has cleared it.
        if (mBannerAd != null && mContainer != null)
        {
            mContainer.setLayoutParams(params);
        }
        else
        {
            final String adId = AppInfoUtils.INST.getMetaDataString(mContext, VIVO_BN_AD);
            if (!TextUtils.isEmpty(adId) && !"****".equals(adId))
            {
                // The container uses the application context while the BannerView is built with
                // the activity, which is why onCreart has to set mAct first.
                mContainer = new RelativeLayout(mContext);
                mContainer.setLayoutParams(params);
                mBannerAd = new BannerView(mAct, ADSize.BANNER, adAppId, adId);
                mBannerAd.setRefresh(30);
                mBannerAd.setADListener(new AbstractBannerADListener()
                {
                    @Override
                    public void onNoAD(int i)

                    {
                        if (mAdCallBack != null)
                        {
                            mAdCallBack.onBannerError();
                        }
                        // Retries every 5 s until an ad arrives, while this banner is still the
                        // one shown; a destroyed banner is not retried.
                        final BannerView bannerAd = mBannerAd;
                        mBannerAd.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (bannerAd == mBannerAd)
                                {
                                    mBannerAd.loadAD();
                                }
                            }
                        }, 5000);
                    }

                    @Override
                    public void onADReceiv()
                    {
                        if (mAdCallBack != null)
                        {
                            mAdCallBack.onBannerReady();
                        }
                    }

                    @Override
                    public void onADExposure()
                    {
                        super.onADExposure();
                        if (mAdCallBack != null)
                        {
                            mAdCallBack.onBannerShow();
                        }
                        // The size is read from the container at exposure time and reported later
                        // by getBNADSizeJson.
                        mBannerWidth = mContainer.getMeasuredWidth();
                        mBannerHight = mContainer.getMeasuredHeight();
                        if (index == 1)
                            hideBNAD();
                    }
                });
                mContainer.addView(mBannerAd, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // The container goes into the last child of the first view under
                // android.R.id.content, and both must be ViewGroups or the casts fail. group is
                // kept so destoryBNAD can detach the container again.
                group = (ViewGroup) ((ViewGroup) mAct.findViewById(android.R.id.content)).getChildAt(0);
                group = (ViewGroup) group.getChildAt(group.getChildCount() - 1);
                group.addView(mContainer);

                mBannerAd.loadAD();
            }
        }
    }

    @Override
    public void onCreart(Activity act)
    {
        // mAct must be set before the banner and interstitial are built, since both are
        // constructed with it.
        mAct = act;
        // This first showBNAD is the measuring pass: with index at 1, the exposure records the
        // size and hides the banner again.
        showBNAD(BANNER_TEST_PRARM);
        cacheITAD();

    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void onRestart()
    {

    }

    @Override
    public void onDestroy()
    {
        // The singleton outlives the activity, so objects bound to the Activity are dropped and
        // the next onCreart creates new ones, its first showBNAD again the measuring pass.
        destoryBNAD();
        index = 0;
        mAct = null;
        mBannerAd = null;
        interstitialAd = null;
    }

}
