// Stand-in for androidx.multidex's MultiDex: the app's classes load from one place here, so there
// is no secondary dex to install.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
