package com.fenvabex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvabex.libraryvivo.WJUtilsVivo;

/**
 * The game's screen, started by GDTSplashActivity. The game itself runs in the Cocos2d-x engine,
 * which is not here: the layer below stands where the engine draws, and the banner container is
 * added to it. The store module gets the activity's life through WJUtils.
 */
public class AppActivity extends Activity {

    private final WJUtilsVivo utils = new WJUtilsVivo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(new RelativeLayout(this));
        setContentView(frame);
        utils.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        utils.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        utils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        utils.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        utils.onStop();
    }

    @Override
    protected void onDestroy() {
        utils.onActivityDestory();
        super.onDestroy();
    }
}
