package cn.soltetro.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "speakerdmem";

    public static void DebugLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void x(String msg) {
        Log.v(TAG, msg);
    }
}
