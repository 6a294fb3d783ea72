/*
 * Declares an abstract binding that exposes a single TextView as labelText and holds a BaseItem in
 * mViewModel. No setter for that model is declared here.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.item.BaseItem;

public abstract class LabelBinding extends ViewDataBinding {
    // variables
    protected BaseItem mViewModel;

    protected LabelBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull TextView labelContent) {
        super(bindingComponent, root, localFieldCount);
        this.labelText = labelContent;
    }

    @NonNull
    public final TextView labelText;
}
