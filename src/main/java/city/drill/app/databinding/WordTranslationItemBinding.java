/*
 * Abstract binding for the item_word_translation layout, exposing a FrameLayout, a RecyclerView
 * and a TextView, and holding an ExpandableVariantItemViewModel set through the abstract
 * setViewModel. inflate passes the default DataBindingComponent to inflateWithComponent, which
 * inflates through ViewDataBinding.inflateInternal and casts the result.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.feature.wordinfo.base.viewmodel.ExpandableVariantItemViewModel;

public abstract class WordTranslationItemBinding extends ViewDataBinding {

    public final FrameLayout frame;
    public final RecyclerView recyclerView;
    public final TextView textView;

    protected ExpandableVariantItemViewModel viewModel;

    /**
     * The frameLayout parameter is stored as frame; arguments must come in frame, list, text
     * order.
     */
    protected WordTranslationItemBinding(Object component, View root, int localFieldCount, FrameLayout frameLayout, RecyclerView recyclerView, TextView textView) {
        super(component, root, localFieldCount);
        this.frame = frameLayout;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    public abstract void setViewModel(ExpandableVariantItemViewModel viewModel);

    public static WordTranslationItemBinding inflate(LayoutInflater source, ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(source, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WordTranslationItemBinding inflateWithComponent(LayoutInflater source, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // A layout whose binding class is not a subclass of this type makes the cast throw
        // ClassCastException.
        return (WordTranslationItemBinding) ViewDataBinding.inflateInternal(source, LayoutIds.item_word_translation, viewGroup, attachToParent, component);
    }
}
