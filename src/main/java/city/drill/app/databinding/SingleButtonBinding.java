/*
 * Abstract binding for a layout with one button. It exposes the button as a field and declares
 * setViewModel for a ViewBinder variable, which a concrete subclass binds.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import city.drill.app.operation.ViewBinder;

public abstract class SingleButtonBinding extends ViewDataBinding {

    protected ViewBinder viewModel;

    public final Button button;

    protected SingleButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }

    public abstract void setViewModel(ViewBinder viewModel);

}
