// Stand-in for androidx.core's ContextCompat: receiver registration with export flags, handed on
// to the platform (flags only exist from Android 13 on).
package androidx.core.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class ContextCompat {
    public static final int RECEIVER_NOT_EXPORTED = 0x4;

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, flags);
        }
        // Flags are dropped below 13; androidx instead guards the receiver with a package
        // permission.
        return context.registerReceiver(receiver, filter);
    }
}
