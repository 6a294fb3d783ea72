/*
 * Base binding for a layout with an included WordListBinding2, registered through
 * setContainedBinding so it is managed together with this binding, and an ItemSelectionPresenter
 * model set through the abstract setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.selection.ui.ItemSelectionPresenter;

public abstract class OverlayBinding extends ViewDataBinding {
    public final WordListBinding2 includedButton;
    protected ItemSelectionPresenter viewModel;

    protected OverlayBinding(Object bindingComponent, View root, int localFieldCount
        , WordListBinding2 includedButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.includedButton = includedButton;
        setContainedBinding(this.includedButton);
    }

    public abstract void setViewModel(ItemSelectionPresenter Val);}
