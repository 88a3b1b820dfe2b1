// Stand-in for the Tencent Open SDK's logcat tracer (class e): every entry goes to logcat at the
// priority its level stands for.
package com.tencent.open.a;

import android.util.Log;

public class e {
    public static final e a = new e();

    public void b(int level, Thread thread, long time, String tag, String msg, Throwable t) {
        int priority = level == 1 ? Log.VERBOSE : level == 2 ? Log.DEBUG : level == 8 ? Log.WARN
                : level == 16 ? Log.ERROR : Log.INFO;
        Log.println(priority, tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
    }
}
