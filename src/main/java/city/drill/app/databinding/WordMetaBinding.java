/*
 * Declares an abstract binding for a word row. It exposes a WrapWidthTextView for the word and a
 * TextView for metadata, and holds a RadioItem in mViewModel, with setWord left for subclasses to
 * implement.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.selection.ui.RadioItem;
import city.drill.app.ui.widget.WrapWidthTextView;

public abstract class WordMetaBinding extends ViewDataBinding {
    // variables
    protected RadioItem mViewModel;

    protected WordMetaBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull WrapWidthTextView wordText, @NonNull TextView metaText) {
        super(bindingComponent, root, localFieldCount);
        this.wordText = wordText;
        this.metaText = metaText;
    }

    public abstract void setWord(@Nullable RadioItem mItem);

    @NonNull
    public final WrapWidthTextView wordText;
    @NonNull
    public final TextView metaText;
}
