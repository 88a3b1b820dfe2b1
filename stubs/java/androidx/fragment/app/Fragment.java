// Stand-in for androidx.fragment's Fragment: the platform's android.app.Fragment under the androidx
// name, so arguments, getActivity() and the view lifecycle are the platform's own.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
