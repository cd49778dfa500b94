/*
 * Wraps android.util.Log behind a numeric threshold and builds each tag from a prefix, the
 * caller's tag, an optional package part, the process name and the current thread. a(Context,
 * String, boolean) sets the prefix and package part and starts a background thread that resolves
 * processName, so tags built before that thread finishes lack the process part. Two-argument
 * methods go through log, which splits long messages into chunks; three-argument methods pass the
 * Throwable straight to Log without splitting.
 */
package com.miui.zeus.a;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

/**
 * A wrapper of android.util.Log that builds prefixed tags and splits long
 * messages into chunks.
 */
public class e {
    private static final String MAIN_THREAD = "Main";
    private static final String MAIN_PROCESS = "Def";
    private static final String TAG = "MLog";

    /**
     * Chunk size for log, e.g. a 7000-character message prints as chunks of 3000, 3000 and 1000.
     */
    private static final int MAX_LENGTH = 3000;

    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;

    /**
     * Current threshold. A message is logged when the threshold is at least its level (0 error to
     * 4 verbose).
     * The default of 1 logs only errors and warnings.
     */
    private static int threshold = LEVEL_WARN;

    /**
     * Captured once at class load; b(String) compares the current thread's id with it to label the
     * main thread "Main".
     */
    private static long mainThreadId = Looper.getMainLooper().getThread()
            .getId();
    private static String packageName;
    private static String prefix = "zeus";
    /**
     * Volatile because the background thread started in a(Context, String, boolean) writes it
     * while logging threads read it.
     */
    private static volatile String processName;

    /**
     * Any int is accepted; a negative value silences even errors, since every check is threshold
     * >= level with levels 0 to 4.
     */
    public static void a(int logLevel) {
        threshold = logLevel;
    }

    public static int a() {
        return threshold;
    }

    /**
     * 1000 exceeds every level, so debug mode lets all messages through.
     */
    @SuppressWarnings("unused")
    public static void a(boolean isDebug) {
        if (isDebug) {
            threshold = 1000;
        } else {
            threshold = LEVEL_WARN;
        }
    }

    public static void b() {
        threshold = LEVEL_WARN;
    }

    public static void a(final Context context, String tagName) {
        a(context, tagName, true);
    }

    /**
     * Only the last dot-separated segment of the package is kept, e.g. "com.example.app" gives
     * "app"; with a null context or isPrintPackage false the earlier packageName stays.
     */
    public static void a(final Context context, String tagName, boolean isPrintPackage) {
        if (context != null && isPrintPackage) {
            packageName = lastPart(context.getPackageName(), ".");
        }
        prefix = tagName;
        // resolve the process name off the calling thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                processName = getProcessName(context);
            }
        }).start();
    }

    /**
     * Returns "Def" when the process name equals the package name, the part after the last ":" for
     * other processes (e.g. "pkg:remote" gives "remote"), and the pid as text when the name is
     * empty. Returns null when no entry matches or an exception occurs.
     */
    private static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List<?> runningProcesses = am.getRunningAppProcesses();
            Iterator<?> iterator = runningProcesses.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo procInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                if (procInfo.pid == pid) {
                    if (!TextUtils.isEmpty(procInfo.processName)) {
                        if (TextUtils.equals(procInfo.processName, context.getPackageName())) {
                            return MAIN_PROCESS;
                        } else {
                            return lastPart(procInfo.processName, ":");
                        }
                    }
                    return String.valueOf(procInfo.pid);
                }
            }
        } catch (Exception e) {
            // Goes through this class's own error path, which prints whenever threshold is
            // non-negative.
            b(TAG, "getCurrentProcessNameException", e);
        }
        return null;
    }

    public static void a(String tagName) {
        prefix = tagName;
    }

    /**
     * Logs at info level, the same level as d(String, String).
     */
    public static void a(String tag, String msg) {
        if (threshold >= LEVEL_INFO) {
            log(b(tag), msg, LEVEL_INFO);
        }
    }

    public static void a(String tag, String msg, Throwable throwable) {
        if (threshold >= LEVEL_DEBUG) {
            Log.d(b(tag), msg, throwable);
        }
    }

    /**
     * Passes whenever threshold is zero or more, which includes the default.
     */
    public static void b(String tag, String msg) {
        if (threshold >= LEVEL_ERROR) {
            log(b(tag), msg, LEVEL_ERROR);
        }
    }

    public static void b(String tag, String msg, Throwable throwable) {
        if (threshold >= LEVEL_ERROR) {
            Log.e(b(tag), msg, throwable);
        }
    }

    public static void c(String tag, String msg) {
        if (threshold >= LEVEL_WARN) {
            log(b(tag), msg, LEVEL_WARN);
        }
    }

    public static void c(String tag, String msg, Throwable throwable) {
        if (threshold >= LEVEL_WARN) {
            Log.w(b(tag), msg, throwable);
        }
    }

    public static void d(String tag, String msg) {
        if (threshold >= LEVEL_INFO) {
            log(b(tag), msg, LEVEL_INFO);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (threshold >= LEVEL_INFO) {
            Log.i(b(tag), msg, throwable);
        }
    }

    public static void e(String tag, String msg) {
        if (threshold >= LEVEL_VERBOSE) {
            log(b(tag), msg, LEVEL_VERBOSE);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (threshold >= LEVEL_VERBOSE) {
            Log.v(b(tag), msg, throwable);
        }
    }

    private static void log(String tag, String msg, int level) {
        // Null or empty messages print nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // count = length / 3000 and the loop runs count + 1 times; max is each chunk's start and
        // min its end. For a length that is an exact multiple, e.g. 6000, the last pass has max =
        // min = 6000 and the check below skips the empty chunk.
        for (int chunk = 0, count = msg.length() / MAX_LENGTH; chunk <= count; chunk++) {
            int min = Math.min(msg.length(), (chunk + 1) * MAX_LENGTH);
            int max = chunk * MAX_LENGTH;
            if (max < min) {
                String s = msg.substring(max, min);
                // A level outside 0 to 4 matches no case and prints nothing.
                switch (level) {
                    case LEVEL_ERROR:
                        Log.e(tag, s); break;
                    case LEVEL_WARN:
                        Log.w(tag, s); break;
                    case LEVEL_INFO:
                        Log.i(tag, s); break;
                    case LEVEL_DEBUG:
                        Log.d(tag, s); break;
                    case LEVEL_VERBOSE:
                        Log.v(tag, s); break;
                }
            }
        }

    }

    /**
     * Returns null when either argument is empty and the whole source when the separator is
     * absent; otherwise the text after the last separator, e.g. "a:b:c" with ":" gives "c".
     */
    private static String lastPart(String src, String separator) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(separator))
            return null;
        if (!src.contains(separator)) {
            return src;
        }
        return src.substring(src.lastIndexOf(separator) + 1); // exclude
        // separator
    }

    /**
     * Example: prefix "zeus", tag "Net", packageName "app", processName "Def", called on the main
     * thread, gives "zeus-Net-app-[Def]-[Main]". Other threads show their name, or their id when
     * the name is empty.
     */
    public static String b(String tag) {
        String threadName = (mainThreadId == Thread.currentThread().getId()) ? MAIN_THREAD :
                (TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread
                        .currentThread().getId()) : Thread.currentThread()
                        .getName());
        StringBuffer sb = new StringBuffer();
        sb.append(prefix);
        sb.append("-");
        sb.append(tag);
        sb.append("-");
        if (!TextUtils.isEmpty(packageName)) {
            sb.append(packageName);
            sb.append("-");
        }
        if (!TextUtils.isEmpty(processName)) {
            sb.append("[").append(processName).append("]").append("-");
        }
        sb.append("[").append(threadName).append("]");
        return sb.toString();
    }
}
