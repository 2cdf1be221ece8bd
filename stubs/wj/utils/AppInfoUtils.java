package wj.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Replacement of the maker's wj.utils library (not served by any registry): reads the
 * application's meta-data.
 */
public class AppInfoUtils {

    public static final AppInfoUtils INST = new AppInfoUtils();

    private AppInfoUtils() {
    }

    /** The meta-data value under that name as text; "" when there is none. */
    public String getMetaDataString(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            WJLog.LOGE("no application info: " + e.getMessage());
            return "";
        }
    }
}
