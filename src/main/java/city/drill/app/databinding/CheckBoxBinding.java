/*
 * Abstract binding base for a layout holding one CheckBox, exposed as a public field, with a
 * TextPartsSettingsItem view model that subclasses store through the abstract setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.databinding.ViewDataBinding;

import city.drill.app.settings.items.TextPartsSettingsItem;

public abstract class CheckBoxBinding extends ViewDataBinding {
    public final CheckBox checkBox;
    protected TextPartsSettingsItem viewModel;

    protected CheckBoxBinding(Object component, View root, int localFieldCount, CheckBox checkBox) {
        super(component, root, localFieldCount);
        this.checkBox = checkBox;
    }

    public abstract void setViewModel(TextPartsSettingsItem viewModel);
}
