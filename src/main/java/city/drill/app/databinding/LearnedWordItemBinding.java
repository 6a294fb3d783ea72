/*
 * Abstract binding for the learned-word selection item layout. It carries one SelectableWordItem
 * variable, which a concrete subclass binds through setViewModel. The static inflate methods
 * create the binding from the layout resource.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.learning.words.selection.SelectableWordItem;

public abstract class LearnedWordItemBinding extends ViewDataBinding {

    protected SelectableWordItem mviewModel;

    protected LearnedWordItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setViewModel(SelectableWordItem viewModel);

    public static LearnedWordItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LearnedWordItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates item_learned_word_selection and returns the binding class
        // mapped to that layout, cast to this base type.
        return (LearnedWordItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_learned_word_selection, root, attachToRoot, component);
    }
}
