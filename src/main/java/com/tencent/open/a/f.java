/*
 * Lazily created singleton that routes log calls at levels 1, 2, 4, 8 and 16 through one instance
 * method. Each entry goes to e.a, and also to the tracer when d.a.a(c.b, level) is true. The first
 * entry after an instance is created is preceded by a header holding the package name and an SDK
 * version string, once a non-empty package name is available. The static b() releases the tracer
 * and drops the instance, so the next call creates a new one.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class f {
    protected a tracer;
    protected static final b logFile = new b(c(), c.m, c.g, c.h, c.c, c.i, 10, c.e, c.n);
    private static boolean headerPending = false;
    public static f instance = null;

    /**
     * Double-checked creation under the class lock; headerPending is set only when a new instance
     * is made.
     */
    public static f a() {
        if (instance == null) {
            synchronized (f.class) {
                if (instance == null) {
                    instance = new f();
                    headerPending = true;
                }
            }
        }
        return instance;
    }

    private f() {
        this.tracer = new a(logFile);
    }

    protected void a(int level, String tag, String msg, Throwable throwable) {
        // The first entry after creation is preceded by a package and SDK version header
        if (headerPending) {
            String packageName = Global.getPackageName();
            // With an empty package name, headerPending stays true and the header is tried again
            // on the next entry.
            if (!TextUtils.isEmpty(packageName)) {
                String header = packageName + " SDK_VERSION:2.9.3.lite";
                // With no tracer, both the header and the entry itself are skipped.
                if (this.tracer == null) {
                    return;
                }
                e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                this.tracer.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                headerPending = false;
            }
        }
        e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
        if (d.a.a(c.b, level) && this.tracer != null) {
            this.tracer.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
        }
    }

    /**
     * Shortcuts with fixed levels: a is 1, b is 2, c is 4, d is 8, e is 16; the Throwable
     * overloads use 2 and 16.
     */
    public static final void a(String tag, String msg) {
        a().a(1, tag, msg, null);
    }

    public static final void b(String tag, String msg) {
        a().a(2, tag, msg, null);
    }

    public static final void a(String tag, String msg, Throwable throwable) {
        a().a(2, tag, msg, throwable);
    }

    public static final void c(String tag, String msg) {
        a().a(4, tag, msg, null);
    }

    public static final void d(String tag, String msg) {
        a().a(8, tag, msg, null);
    }

    public static final void e(String tag, String msg) {
        a().a(16, tag, msg, null);
    }

    public static final void b(String tag, String msg, Throwable throwable) {
        a().a(16, tag, msg, throwable);
    }

    /**
     * Calls d() on the current instance, creating one first if there is none, then clears the
     * static reference.
     */
    public static void b() {
        synchronized (f.class) {
            a().d();
            if (instance != null) {
                instance = null;
            }
        }
    }

    /**
     * Uses external storage when d.b.b() returns info whose c() exceeds c.f, otherwise the app
     * files directory; the subdirectory is c.d in both cases.
     */
    protected static File c() {
        String dirName = c.d;
        d.c info = d.b.b();
        boolean useExternal = info != null && info.c() > c.f;
        return useExternal ? new File(Environment.getExternalStorageDirectory(), dirName) : new File(Global.getFilesDir(), dirName);
    }

    /**
     * Calls a() then b() on the tracer and nulls it, so later log calls on this instance skip the
     * tracer.
     */
    protected void d() {
        if (this.tracer != null) {
            this.tracer.a();
            this.tracer.b();
            this.tracer = null;
        }
    }
}
