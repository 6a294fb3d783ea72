/*
 * Abstract binding base for the fragment_phrase_words_selection layout. It holds the root, a word
 * list RecyclerView and a ScrollView, plus a protected slot for the SelectKnownWordsMenu model
 * that a subclass's setViewModel handles. The inflate overloads build an instance through
 * inflateInternal; the short form supplies DataBindingUtil's default component.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class PhraseWordsSelectionBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public final androidx.recyclerview.widget.RecyclerView wordsList;
    public final android.widget.ScrollView scrollContainer;
    protected city.drill.app.learning.words.selection.SelectKnownWordsMenu viewModel;

    protected PhraseWordsSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.recyclerview.widget.RecyclerView wordsList
        , android.widget.ScrollView scrollContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.wordsList = wordsList;
        this.scrollContainer = scrollContainer;
    }
    /**
     * The method is abstract, so whatever setting the model does, including any view updates,
     * lives entirely in the concrete subclass.
     */
    public abstract void setViewModel(city.drill.app.learning.words.selection.SelectKnownWordsMenu ViewModel);

    public static PhraseWordsSelectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PhraseWordsSelectionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // attachToRoot decides whether the inflated view is added to root; when it is false, root
        // serves only to supply layout parameters.
        return ViewDataBinding.<PhraseWordsSelectionBinding>inflateInternal(inflater, city.drill.app.LayoutIds.fragment_phrase_words_selection, root, attachToRoot, component);
    }
}
