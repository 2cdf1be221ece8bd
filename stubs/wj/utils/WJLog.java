package wj.utils;

import android.util.Log;

/**
 * Replacement of the maker's wj.utils library (not served by any registry): its logger, writing to
 * android.util.Log.
 */
public class WJLog {

    private static final String TAG = "WJUtils";

    public static void LOGD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LOGE(String msg) {
        Log.e(TAG, msg);
    }
}
