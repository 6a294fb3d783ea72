package city.drill.app.ui.fragment.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j_2;
import androidx.fragment.app.p_2;

import city.drill.app.ViewIds;
import city.drill.app.platform.threading.ThreadChecker;

/**
 * Fragment shown as page content rather than a dialog, with screen tracking off by default.
 */
public abstract class CommonFragment extends CommonDialogFragment {

    /** Off when the subclass inflates its own view (binding) in onCreateView. */
    boolean autoInflate = true;

    public CommonFragment() {
        h2(false);
        setSkipTracking(true);
    }

    public void setAutoInflate(boolean autoInflate) {
        this.autoInflate = autoInflate;
    }

    public boolean isAutoInflate() {
        return autoInflate;
    }
    /**
     * Looks up the last back-stack entry of the child manager by its name used as a tag. It
     * returns null if the stack is empty or the entry has no name.
     */
    protected Fragment getPreviousFragment() {
        int backStackEntryCount = E().k0();
        Fragment previousFragment = backStackEntryCount == 0 ? null
                : E().j0(E().k0() - 1).b() == null ? null
                                                   : E().f0(
                                                           E().j0(E().k0() - 1).b());
        return previousFragment;
    }

    @Override
    public void l2(j_2 manager, String tag) {
        // In dialog mode this shows a normal dialog. Otherwise it replaces the current top
        // fragment in the content root and adds itself to the back stack under the tag.
        if (a2()) {
            super.l2(manager, tag);
        } else {
            replaceContent(ViewIds.content_root, manager, tag, findTopFragment(manager));
        }
    }

    public boolean handleBackPress() {
        // A child fragment gets the first chance to handle Back. Then this fragment dismisses
        // itself if it was shown on the back stack.
        if (childHandledBack()) {
            return true;
        }
        if (m2()) {
            W1();
            return true;
        }
        return false;
    }

    /** Whether this screen covers the system bars; the host then leaves their light flags alone. */
    public boolean isFullScreen() {
        return false;
    }

    public boolean childHandledBack() {
        Fragment previousFragment = getPreviousFragment();
        if (previousFragment instanceof CommonFragment) {
            return ((CommonFragment) previousFragment).handleBackPress();
        }
        return false;
    }

    public void replaceContent(int containerId, j_2 manager, String tag, Fragment content) {
        ThreadChecker.assertMainThread();
        p_2 tx = manager.l();
        if (content != null) {
            tx = tx.r(content);
        }
        tx.i(tag);
        n2(k2(new ContentTransaction(containerId, tx), tag));
    }

    /**
     * Wraps a transaction so that the add done by the dialog show goes into containerId instead of
     * a window.
     */
    class ContentTransaction extends p_2 {
        final int containerId;
        final p_2 delegate;

        public ContentTransaction(int containerId, p_2 delegate) {
            this.containerId = containerId;
            this.delegate = delegate;
        }

        @Override
        public p_2 g(Fragment fragment, String tag) {
            delegate.d(containerId, fragment, tag);
            return this;
        }

        @Override
        public void m() {
            delegate.m();
        }

        @Override
        public void n() {
            // Delegates to l(), not n(), on the wrapped transaction.
            delegate.l();
        }

        @Override
        public int k() {
            return delegate.k();
        }

        @Override
        public int l() {
            return delegate.l();
        }
    }
}
