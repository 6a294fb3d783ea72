/*
 * Serves as the base for screens shown as plain fragments inside the activity rather than as
 * dialogs. The constructor turns off dialog mode and screen tracking. show then hides the current
 * top fragment and adds this one into ViewIds.content_root on the back stack. Back presses go
 * first to the child at the top of the child back stack, then dismiss this screen when m2()
 * allows. ContentTransaction turns the container-less add made by DialogFragment's
 * show(transaction, tag) into an add into a given container.
 */
package city.drill.app.ui.fragment.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import city.drill.app.ViewIds;
import city.drill.app.platform.threading.ThreadChecker;

public abstract class CommonFragment extends CommonDialogFragment {

    /** Off when the subclass inflates its own view (binding) in onCreateView. */
    boolean autoInflate = true;

    public CommonFragment() {
        // With dialog mode off, show takes the replaceContent path.
        setShowsDialog(false);
        setSkipTracking(true);
    }

    public void setAutoInflate(boolean autoInflate) {
        this.autoInflate = autoInflate;
    }

    public boolean isAutoInflate() {
        return autoInflate;
    }
    /**
     * Returns the child fragment tagged with the newest child back-stack entry's name, or null
     * when the stack is empty or that name is null.
     */
    protected Fragment getPreviousFragment() {
        int backStackEntryCount = getChildFragmentManager().getBackStackEntryCount();
        Fragment previousFragment = backStackEntryCount == 0 ? null
                : getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getName() == null ? null
                                                   : getChildFragmentManager().findFragmentByTag(
                                                           getChildFragmentManager().getBackStackEntryAt(getChildFragmentManager().getBackStackEntryCount() - 1).getName());
        return previousFragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (getShowsDialog()) {
            super.show(manager, tag);
        } else {
            replaceContent(ViewIds.content_root, manager, tag, findTopFragment(manager));
        }
    }

    /**
     * Returning false leaves the back press to the caller.
     */
    public boolean handleBackPress() {
        if (childHandledBack()) {
            return true;
        }
        if (m2()) {
            dismiss();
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
        // Recurses through nested CommonFragments, so the deepest screen gets the first chance to
        // handle back.
        if (previousFragment instanceof CommonFragment) {
            return ((CommonFragment) previousFragment).handleBackPress();
        }
        return false;
    }

    public void replaceContent(int containerId, FragmentManager manager, String tag, Fragment content) {
        ThreadChecker.assertMainThread();
        FragmentTransaction tx = manager.beginTransaction();
        // The previous top is hidden, not removed, so it keeps its state and reappears when this
        // entry is popped.
        if (content != null) {
            tx = tx.hide(content);
        }
        tx.addToBackStack(tag);
        // show(transaction, tag) adds this fragment through the wrapper, which redirects the add
        // into containerId and commits the wrapped transaction.
        n2(show(new ContentTransaction(containerId, tx), tag));
    }

    /**
     * Only the container-less add and the commit variants are overridden; every other
     * FragmentTransaction call falls to the base class, not the wrapped transaction.
     */
    class ContentTransaction extends FragmentTransaction {
        final int containerId;
        final FragmentTransaction delegate;

        public ContentTransaction(int containerId, FragmentTransaction delegate) {
            this.containerId = containerId;
            this.delegate = delegate;
        }

        @Override
        public FragmentTransaction add(Fragment fragment, String tag) {
            // Returns the wrapper so any chained calls keep going through it.
            delegate.add(containerId, fragment, tag);
            return this;
        }

        @Override
        public void commitNow() {
            delegate.commitNow();
        }

        @Override
        public void commitNowAllowingStateLoss() {
            // Delegates to commitAllowingStateLoss(), not commitNowAllowingStateLoss(), on the wrapped transaction.
            delegate.commitAllowingStateLoss();
        }

        @Override
        public int commit() {
            return delegate.commit();
        }

        @Override
        public int commitAllowingStateLoss() {
            return delegate.commitAllowingStateLoss();
        }
    }
}
