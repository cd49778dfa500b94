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
    private static final String b = "Main";
    private static final String c = "Def";
    private static final String a = "MLog";

    /**
     * Maximum characters per log call. Longer messages are split into chunks of this size.
     */
    private static final int d = 3000;

    private static final int e_3 = 0;
    private static final int f = 1;
    private static final int g = 2;
    private static final int h = 3;
    private static final int i = 4;

    /**
     * Current threshold. A message is logged when j is at least its level (0 error to 4 verbose).
     * The default of 1 logs only errors and warnings.
     */
    private static int j = f;

    /**
     * Captured when the class loads, so it identifies the main thread regardless of which thread
     * calls later.
     */
    private static long k = Looper.getMainLooper().getThread()
            .getId();
    private static String m;
    private static String l = "zeus";
    private static volatile String n;

    public static void a(int logLevel) {
        e.j = logLevel;
    }

    public static int a() {
        return e.j;
    }

    @SuppressWarnings("unused")
    public static void a(boolean isDebug) {
        if (isDebug) {
            // 1000 exceeds every level, so all messages are logged.
            j = 1000;
        } else {
            j = f;
        }
    }

    public static void b() {
        j = f;
    }

    public static void a(final Context context, String tagName) {
        a(context, tagName, true);
    }

    public static void a(final Context context, String tagName, boolean isPrintPackage) {
        if (context != null && isPrintPackage) {
            m = f(context.getPackageName(), ".");
        }
        l = tagName;
        // resolve the process name off the calling thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                n = b(context);
            }
        }).start();
    }

    private static String b(Context context) {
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
                            // The main process is shown as "Def"; other processes show only the
                            // suffix after ':'.
                            return c;
                        } else {
                            return f(procInfo.processName, ":");
                        }
                    }
                    // If the process name is empty, the pid is used instead.
                    return String.valueOf(procInfo.pid);
                }
            }
        } catch (Exception e) {
            b(a, "getCurrentProcessNameException", e);
        }
        return null;
    }

    public static void a(String tagName) {
        l = tagName;
    }

    public static void a(String tag, String msg) {
        if (j >= g) {
            // d() duplicates this exact behaviour at info level.
            a(b(tag), msg, g);
        }
    }

    public static void a(String tag, String msg, Throwable throwable) {
        if (j >= h) {
            Log.d(b(tag), msg, throwable);
        }
    }

    public static void b(String tag, String msg) {
        if (j >= e_3) {
            a(b(tag), msg, e_3);
        }
    }

    public static void b(String tag, String msg, Throwable throwable) {
        if (j >= e_3) {
            Log.e(b(tag), msg, throwable);
        }
    }

    public static void c(String tag, String msg) {
        if (j >= f) {
            a(b(tag), msg, f);
        }
    }

    public static void c(String tag, String msg, Throwable throwable) {
        if (j >= f) {
            Log.w(b(tag), msg, throwable);
        }
    }

    public static void d(String tag, String msg) {
        if (j >= g) {
            a(b(tag), msg, g);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (j >= g) {
            Log.i(b(tag), msg, throwable);
        }
    }

    public static void e(String tag, String msg) {
        if (j >= i) {
            a(b(tag), msg, i);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (j >= i) {
            Log.v(b(tag), msg, throwable);
        }
    }

    private static void a(String tag, String msg, int level) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // For example, a 6000-character message gives count 2 and three passes. The last pass is
        // empty and skipped by the max < min check.
        for (int chunk = 0, count = msg.length() / d; chunk <= count; chunk++) {
            int min = Math.min(msg.length(), (chunk + 1) * d);
            int max = chunk * d;
            if (max < min) {
                String s = msg.substring(max, min);
                switch (level) {
                    case e_3:
                        Log.e(tag, s); break;
                    case f:
                        Log.w(tag, s); break;
                    case g:
                        Log.i(tag, s); break;
                    case h:
                        Log.d(tag, s); break;
                    case i:
                        Log.v(tag, s); break;
                }
            }
        }

    }

    private static String f(String src, String separator) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(separator))
            return null;
        if (!src.contains(separator)) {
            return src;
        }
        // For example, "com.x.app" with "." gives "app".
        return src.substring(src.lastIndexOf(separator) + 1); // exclude
        // separator
    }

    public static String b(String tag) {
        // The main thread is labelled "Main". Other threads use their name, or their id when the
        // name is empty.
        String threadName = (k == Thread.currentThread().getId()) ? b :
                (TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread
                        .currentThread().getId()) : Thread.currentThread()
                        .getName());
        StringBuffer sb = new StringBuffer();
        sb.append(l);
        sb.append("-");
        sb.append(tag);
        sb.append("-");
        if (!TextUtils.isEmpty(m)) {
            sb.append(m);
            sb.append("-");
        }
        if (!TextUtils.isEmpty(n)) {
            sb.append("[").append(n).append("]").append("-");
        }
        // The result has the form prefix-tag-[pkg-][process-][thread], for example
        // "zeus-Net-app-[Def]-[Main]".
        sb.append("[").append(threadName).append("]");
        return sb.toString();
    }
}
