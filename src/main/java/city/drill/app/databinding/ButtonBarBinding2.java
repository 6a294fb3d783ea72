/*
 * Abstract base for bindings that pair a title text view and an action button with a
 * HelpViewModel. Subclasses store the model in item through setItemModel and bind from it.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.k0.help.HelpViewModel;

public abstract class ButtonBarBinding2 extends ViewDataBinding {

    protected HelpViewModel item;
    public final android.widget.TextView titleView;
    public final android.widget.Button actionButton;
    protected ButtonBarBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleView
        , android.widget.Button actionButton
        , android.widget.Space space
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.actionButton = actionButton;
    }
    public abstract void setItemModel(HelpViewModel item);

}
