package com.youth.xframe.utils.log;

import android.util.Log;

import java.util.Arrays;

/** Stand-in for XFrame's logger, which no registry serves: writes to android.util.Log. */
public class XLog {
    private static final String TAG = "XLog";

    public static void e(String msg, Object... args) {
        Log.e(TAG, text(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, text(msg, args));
    }

    private static String text(String msg, Object[] args) {
        return args.length == 0 ? msg : msg + " " + Arrays.toString(args);
    }
}
