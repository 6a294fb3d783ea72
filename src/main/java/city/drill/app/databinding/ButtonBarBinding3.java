/*
 * Holds the views of a purchase dialog button bar (a spacer plus left, center and right buttons)
 * and the PurchaseDialogViewModel that a concrete subclass stores through setViewModel and binds.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.feature.dialog.ui.model.PurchaseDialogViewModel;

public abstract class ButtonBarBinding3 extends ViewDataBinding {

    protected PurchaseDialogViewModel viewModel;

    public final Space spacer;
    public final Button rightButton;
    public final Button centerButton;
    public final Button leftButton;

    /**
     * index is passed to ViewDataBinding as the observable slot count; the views arrive already
     * located.
     */
    protected ButtonBarBinding3(Object bindingComponent, View root, int index, Space spacer, Button rightButton, Button centerButton, Button leftButton) {
        super(bindingComponent, root, index);
        this.spacer = spacer;
        this.rightButton = rightButton;
        this.centerButton = centerButton;
        this.leftButton = leftButton;
    }
    /**
     * Subclasses store the model in viewModel and schedule a rebind.
     */
    public abstract void setViewModel(PurchaseDialogViewModel viewModel);

}
