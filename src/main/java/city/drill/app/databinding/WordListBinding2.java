package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.selection.ui.ItemSelectionPresenter;

/**
 * Binding for a selectable word list with a divider and one action button.
 */
public abstract class WordListBinding2 extends ViewDataBinding {
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final View divider;
    @NonNull
    public final Button actionButton;
    /** The list again, under the name the selection screens use. */
    @NonNull
    public final RecyclerView recyclerView;
    /** The header view above the list, under the name the selection screens use. */
    @NonNull
    public final View titleView;
    @Bindable
    protected ItemSelectionPresenter wordModel;

    /** The divider under the name ButtonListBinding reads it by. */

    public final View bottomSpace;


    protected WordListBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView listView, View divider, Button actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.divider = divider;
        this.actionButton = actionButton;
        this.recyclerView = listView;
        this.titleView = divider;
        this.bottomSpace = divider;
    }

    /**
     * Null is accepted and clears the presenter.
     */
    public abstract void setWordModel(@Nullable
    ItemSelectionPresenter wordModel);
}
