package com.fenvabex.libraryvivo;

import android.app.Activity;

/**
 * Activity lifecycle steps that VivoADImplement receives from the game's screen.
 */
public interface ILifeCycle {

    void onCreart(Activity act);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();
}
