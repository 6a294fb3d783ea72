/*
 * Declares an abstract binding with no view fields that holds a TranslationViewModel in mItem;
 * subclasses implement setItem.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.lesson.player.TranslationViewModel;

public abstract class ItemBinding3 extends ViewDataBinding {
    // variables
    protected TranslationViewModel mItem;

    protected ItemBinding3(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setItem(@Nullable TranslationViewModel mItem);
}
