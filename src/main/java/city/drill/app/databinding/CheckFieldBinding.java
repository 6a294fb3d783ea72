/*
 * Abstract binding for a check box paired with a text input layout, tied to a DelaySettingsItem
 * model; the constructor hands the component, root and observable-slot count to ViewDataBinding
 * and keeps both views, while a concrete subclass supplies setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import city.drill.app.settings.items.DelaySettingsItem;

public abstract class CheckFieldBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox enabledCheckBox;
    @NonNull
    public final TextInputLayout inputLayout;
    @Bindable
    protected DelaySettingsItem viewModel;

    protected CheckFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox enabledCheckBox,
        TextInputLayout inputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.enabledCheckBox = enabledCheckBox;
        this.inputLayout = inputLayout;
    }

    public abstract void setViewModel(@Nullable
    DelaySettingsItem viewModel);
}
