// Stand-in for the Tencent Open SDK's Global: the running application's package name and files
// folder, found through the platform's current application.
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public final class Global {
    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName() {
        Context c = context();
        return c == null ? "" : c.getPackageName();
    }

    public static File getFilesDir() {
        Context c = context();
        return c == null ? null : c.getFilesDir();
    }
}
