// Stand-in for androidx.fragment.app.DialogFragmentProxy: the app's bridge class placed in the fragment package
// (not an AndroidX class) that exposes DialogFragment's package-private show state; base of every app fragment.
package androidx.fragment.app;

/** Opens DialogFragment's back-stack id and show/dismiss flags to the app's fragments. */
public class DialogFragmentProxy extends DialogFragment {

    public DialogFragmentProxy() {
    }

    /** True when the last show went through a committed back-stack entry. */
    public boolean m2() {
        return backStackId >= 0;
    }

    /** Records the back-stack id returned by a show. */
    public void n2(int backStackId) {
        this.backStackId = backStackId;
    }

    /** Show was called and the fragment has not been added yet. */
    public boolean isPendingShow() {
        return shownByMe && !isAdded();
    }

    /** The fragment's unique instance id (Fragment's package-private mWho). */
    public String u2() {
        return who;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /** The fragment is being removed or its activity is finishing. */
    public boolean isFinishing() {
        return isRemoving() || (getActivity() != null && getActivity().isFinishing());
    }

    /** The activity is being recreated for a configuration change. */
    public boolean isChangingConfigurations() {
        return getActivity() != null && getActivity().isChangingConfigurations();
    }
}
