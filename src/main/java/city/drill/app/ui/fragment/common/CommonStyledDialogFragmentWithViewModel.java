package city.drill.app.ui.fragment.common;

import city.drill.app.model.ActionModel;

/**
 * Dialog variant that calls h2(true), starts non-fullscreen and can dismiss itself on resume.
 */
public abstract class CommonStyledDialogFragmentWithViewModel<T extends ActionModel> extends
        CommonFragmentWithViewModel<T> {

    boolean dismissOnResume = true;

    boolean fullscreen = true;

    boolean dismissRequested;

    public rx.subjects.BehaviorSubject<T> modelSubject = rx.subjects.BehaviorSubject.create();

    public CommonStyledDialogFragmentWithViewModel() {
        setShowsDialog(true);
        setFullscreen(false);
    }

    public void setDismissOnResume(boolean dismissOnResume) {
        this.dismissOnResume = dismissOnResume;
    }

    /** Whether the dialog window is meant to fill the screen. */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** True once a dismissal was asked for while the dialog was not resumed. */
    public boolean isDismissRequested() {
        return dismissRequested;
    }

    @Override
    public void dismiss() {
        // Not resumed: the dismissal waits for the next resume (see onResume).
        if (!isResumed()) {
            dismissRequested = true;
            return;
        }
        super.dismiss();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Finishes a dismissal that was asked for while the dialog could not be dismissed yet.
        if (isDismissRequested() && dismissOnResume) {
            dismissAllowingStateLoss();
        }
    }
}
