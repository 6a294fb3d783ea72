/*
 * Abstract binding for a list item showing a single show-more text, tied to a
 * TranslationExampleItemViewModel; besides the field and setter it offers static inflate methods
 * that create the binding from its layout resource.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.feature.wordinfo.base.viewmodel.TranslationExampleItemViewModel;

public abstract class WordExampleMoreBinding extends ViewDataBinding {
    @NonNull
    public final TextView showMoreText;
    @Bindable
    protected TranslationExampleItemViewModel exampleModel;

    protected WordExampleMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView showMoreText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.showMoreText = showMoreText;
    }

    public abstract void setExampleModel(@Nullable
    TranslationExampleItemViewModel exampleModel);

    /**
     * Uses DataBindingUtil's default component so callers need not supply one, and returns the
     * four-argument overload's result.
     */
    @NonNull
    public static WordExampleMoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static WordExampleMoreBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its generated binding, cast to this
        // abstract type; attachToRoot decides whether the view is added to root.
        return (WordExampleMoreBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_word_example_show_more, root, attachToRoot, component);
    }
}
