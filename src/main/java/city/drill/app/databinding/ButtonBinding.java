/*
 * Abstract base binding for a layout with one action button: it holds the Button view and a
 * ViewBinder view model, which concrete subclasses assign through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import city.drill.app.operation.ViewBinder;

public abstract class ButtonBinding extends ViewDataBinding {

    public final Button actionButton;
    protected ViewBinder viewModel;

    protected ButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            Button actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }

    public abstract void setViewModel(ViewBinder viewModel);
}
