package wj.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Replacement of the maker's wj.utils library (not served by any registry): the bridge between the
 * game's C++ side, which is not here, and a store module. The game calls call_java and
 * call_java_ret_string; call_cpp_back is what it would receive, logged here.
 */
public abstract class WJUtils {

    private static WJUtils instance;
    private static Handler handler;
    private Activity activity;

    public void onCreate(Activity activity) {
        this.activity = activity;
        instance = this;
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return onHandleMessage(msg);
            }
        });
        onActivityCreate();
    }

    public void onStart() {
        onActivityStart();
    }

    public void onResume() {
        onActivityResume();
    }

    public void onPause() {
        onActivityPause();
    }

    public void onStop() {
        onActivityStop();
    }

    protected Activity getActivity() {
        return activity;
    }

    /** An action from the game, handled on the main thread. */
    public static void call_java(int action, String param) {
        Message msg = handler.obtainMessage(action);
        Bundle data = new Bundle();
        data.putString("param", param);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /** A query from the game, answered at once. */
    public static String call_java_ret_string(int action, String param) {
        return instance.onHandleRetStringMessage(action, param);
    }

    /** In the game this calls into the C++ side; here it logs what the game would receive. */
    public static void call_cpp_back(int ret, String param, int action) {
        WJLog.LOGD("call_cpp_back(" + ret + ",\"" + param + "\"," + action + ")");
    }

    protected boolean onHandleMessage(Message msg) {
        return true;
    }

    protected String onHandleRetStringMessage(int action, String param) {
        return null;
    }

    protected abstract boolean canExitGame();

    public abstract void registerIap();

    public abstract void unRegisterIap();

    protected abstract void requestIap(String item);

    protected abstract String getPlatformMoreGameUrl();

    public abstract void extractObbFile();

    public abstract void registerNotification();

    public abstract String getStoreName();

    public abstract String getPlatformName();

    protected abstract void onActivityCreate();

    protected abstract void onActivityStart();

    protected abstract void onActivityStop();

    protected abstract void onActivityPause();

    protected abstract void onActivityResume();
}
