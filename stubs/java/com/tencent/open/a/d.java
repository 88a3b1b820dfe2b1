// Stand-in for the Tencent Open SDK's log helpers (class d): level tests and external storage room.
package com.tencent.open.a;

import android.os.Environment;
import android.os.StatFs;

public class d {
    public static final class a {
        /** Whether level is among the levels of mask. */
        public static boolean a(int mask, int level) {
            return (mask & level) == level;
        }
    }

    public static final class b {
        /** External storage room, or null when it is not mounted. */
        public static c b() {
            try {
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    return null;
                }
                return new c(new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes());
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    public static final class c {
        private final long available;

        c(long available) {
            this.available = available;
        }

        /** Free bytes. */
        public long c() {
            return available;
        }
    }
}
