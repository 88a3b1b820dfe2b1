// Stand-in for androidx.fragment's FragmentManager: hands every call on to the platform's
// android.app.FragmentManager.
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment f = platform.findFragmentByTag(tag);
        return f instanceof Fragment ? (Fragment) f : null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }
}
