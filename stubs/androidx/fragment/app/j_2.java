// Stand-in for androidx.fragment.app.FragmentManager under the minified name the app uses; every manager is one of these.
package androidx.fragment.app;

/** The fragment manager of an activity or of a parent fragment (its child manager). */
public class j_2 extends FragmentManager {

    /** Minified FragmentManager.OnBackStackChangedListener: s() = onBackStackChanged(). */
    public interface j_3 {
        void s();
    }

    j_2(FragmentActivity activity) {
        super(activity, null);
    }

    j_2(Fragment parent) {
        super(null, parent);
    }
}
