/*
 * Prepares the ad singleton at application start, before any activity uses it.
 */
package com.fenvabex.libraryvivo;

import android.app.Application;

public class MyVivoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VivoADImplement.INST.initAD(this);
    }
}
