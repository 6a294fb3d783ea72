// Stand-in for androidx.fragment.app.FragmentTransaction (real name); the minified p_2 holds the work.
package androidx.fragment.app;

/** The transaction type FragmentManager.l() (beginTransaction) hands out. */
public class FragmentTransaction extends p_2 {

    FragmentTransaction(FragmentManager manager) {
        super(manager);
    }
}
