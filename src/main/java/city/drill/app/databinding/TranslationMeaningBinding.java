/*
 * Declares an abstract binding for a word translation row with two TextViews and a
 * PlainTextItemViewModel variable, plus static helpers that inflate its layout. inflate passes the
 * default binding component on to inflateWithComponent, which calls the library's inflateInternal
 * for item_word_translation_meaning and casts the result to this type.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.R;
import city.drill.app.feature.wordinfo.base.viewmodel.PlainTextItemViewModel;

public abstract class TranslationMeaningBinding extends ViewDataBinding {
    // variables
    protected PlainTextItemViewModel mViewModel;

    @NonNull
    public static TranslationMeaningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TranslationMeaningBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if the layout is bound to a subclass of this type; attachToRoot
        // decides whether the inflated view is added to root.
        return (TranslationMeaningBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_word_translation_meaning, root, attachToRoot, bindingComponent);
    }
    protected TranslationMeaningBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull TextView word, @NonNull TextView translation) {
        super(bindingComponent, root, localFieldCount);
        this.meaningText = word;
        this.translationText = translation;
    }

    /**
     * Abstract; its parameter name differs from the mViewModel field it shares a type with.
     */
    public abstract void setTranslation(@Nullable PlainTextItemViewModel mTranslation);

    @NonNull
    public final TextView meaningText;
    @NonNull
    public final TextView translationText;
}
