// Stand-in for androidx.fragment.app.DialogFragment (AAR only, not served from Maven).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/** A fragment shown in its own Dialog (when it shows as a dialog) or in a container. */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener,
                                                        DialogInterface.OnDismissListener {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_NO_TITLE = 1;
    public static final int STYLE_NO_FRAME = 2;
    public static final int STYLE_NO_INPUT = 3;

    int style = STYLE_NORMAL;

    int theme = 0;

    boolean cancelable = true;

    boolean showsDialog = true;

    int backStackId = -1;

    Dialog dialog;

    boolean viewDestroyed;

    boolean dismissed;

    boolean shownByMe;

    public DialogFragment() {
    }

    public void setStyle(int style, int theme) {
        this.style = style;
        if (style == STYLE_NO_FRAME || style == STYLE_NO_INPUT) {
            this.theme = android.R.style.Theme_Panel;
        }
        if (theme != 0) {
            this.theme = theme;
        }
    }

    public int getTheme() {
        return theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    public boolean getShowsDialog() {
        return showsDialog;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** Adds this fragment (without a container) under the tag and commits. */
    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        shownByMe = true;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }

    /** Adds through the transaction and returns its commit id. */
    public int show(FragmentTransaction transaction, String tag) {
        dismissed = false;
        shownByMe = true;
        transaction.add(this, tag);
        viewDestroyed = false;
        backStackId = transaction.commit();
        return backStackId;
    }

    public void dismiss() {
        dismissInternal(false);
    }

    public void dismissAllowingStateLoss() {
        dismissInternal(true);
    }

    /** Closes the dialog and pops the back-stack entry of the show, or removes this fragment. */
    void dismissInternal(boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        shownByMe = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        viewDestroyed = true;
        if (fragmentManager == null) {
            return;
        }
        if (backStackId >= 0) {
            fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackId = -1;
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            if (allowStateLoss) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!viewDestroyed) {
            dismissInternal(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This stub reads nothing from savedInstanceState, where the library's onCreate restores
        // the saved style, theme, cancelable, showsDialog and back-stack id. Because showsDialog
        // is ANDed with containerId == 0, a false set earlier through setShowsDialog stays false
        // here.
        showsDialog = showsDialog && containerId == 0;
        super.onCreate(savedInstanceState);
    }

    /** Makes the dialog (when this fragment shows as one) before its view is created. */
    @Override
    void onPrepareView() {
        if (!showsDialog) {
            return;
        }
        dialog = onCreateDialog(savedState);
        if (dialog == null) {
            return;
        }
        if (style == STYLE_NO_INPUT && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        if (style == STYLE_NO_INPUT || style == STYLE_NO_FRAME || style == STYLE_NO_TITLE) {
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    LayoutInflater layoutInflater() {
        return dialog != null ? LayoutInflater.from(dialog.getContext()) : super.layoutInflater();
    }

    @Override
    void onViewReady() {
        if (!showsDialog || dialog == null) {
            return;
        }
        if (view != null) {
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            dialog.setContentView(view);
        }
        dialog.setOwnerActivity(activity);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    void performCreateView() {
        viewDestroyed = false;
        super.performCreateView();
    }

    @Override
    void performStart() {
        super.performStart();
        if (dialog != null) {
            viewDestroyed = false;
            dialog.show();
        }
    }

    @Override
    void performStop() {
        super.performStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    void performDestroyView() {
        super.performDestroyView();
        if (dialog != null) {
            viewDestroyed = true;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (!dismissed) {
                onDismiss(dialog);
            }
            dialog = null;
        }
    }

    @Override
    void performDetach() {
        super.performDetach();
        if (!shownByMe && !dismissed) {
            dismissed = true;
        }
    }
}
