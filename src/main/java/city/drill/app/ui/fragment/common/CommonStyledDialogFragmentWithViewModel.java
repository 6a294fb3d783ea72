package city.drill.app.ui.fragment.common;

import city.drill.app.model.ActionModel;

/**
 * Dialog variant that calls h2(true), starts non-fullscreen and can dismiss itself on resume.
 */
public abstract class CommonStyledDialogFragmentWithViewModel<T extends ActionModel> extends
        CommonFragmentWithViewModel<T> {

    boolean dismissOnResume = true;

    public p.w.a<T> modelSubject = p.w.a.q1();

    public CommonStyledDialogFragmentWithViewModel() {
        h2(true);
        setFullscreen(false);
    }

    public void setDismissOnResume(boolean dismissOnResume) {
        this.dismissOnResume = dismissOnResume;
    }



    @Override
    public void W0() {
        super.W0();
        // Finishes a dismissal that was asked for while the dialog could not be dismissed yet.
        if (isDismissRequested() && dismissOnResume) {
            X1();
        }
    }
}
