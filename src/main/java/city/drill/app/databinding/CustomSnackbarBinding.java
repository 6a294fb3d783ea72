/*
 * Holds a snackbar layout's action button and message text, plus a protected action-handler model
 * set through setViewModel; the static inflate methods create it from the view_custom_snackbar
 * layout.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.ui.snackbar.SnackBarActionHandler;

public abstract class CustomSnackbarBinding extends ViewDataBinding {
    public final Button actionButton;

    public final TextView messageView;

    protected SnackBarActionHandler viewModel;

    protected CustomSnackbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    Button actionButton, TextView messageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.messageView = messageView;
    }

    public static CustomSnackbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component from
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomSnackbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                Object bindingComponent) {
        // inflateInternal inflates the layout under root, attaches it only when attachToRoot is
        // true, and returns its binding cast to this type.
        return (CustomSnackbarBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.view_custom_snackbar,
                root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(SnackBarActionHandler viewModel);
}
