/*
 * Base binding for a menu bar of five included MenuItemBinding2 cells. It holds the
 * RetainedWatchMenuPresenter that subclasses set through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.features.watch.menu.main.presenter.RetainedWatchMenuPresenter;

public abstract class StatusBarBinding extends ViewDataBinding {
    protected StatusBarBinding(final Object undefined, final View view, final int localFieldCount,
            final MenuItemBinding2 firstCell, final MenuItemBinding2 secondCell,
            final Space space, final MenuItemBinding2 thirdCell, final MenuItemBinding2 fourthCell,
            final MenuItemBinding2 fifthCell) {
        super(undefined, view, localFieldCount);
        this.firstCell = firstCell;
        // Each cell is registered as contained right after its field is assigned, so the cell's
        // rebind requests are routed through this binding. Registering before the assignment would
        // pass a null field.
        setContainedBinding(this.firstCell);
        this.secondCell = secondCell;
        setContainedBinding(this.secondCell);
        this.thirdCell = thirdCell;
        setContainedBinding(this.thirdCell);
        this.fourthCell = fourthCell;
        setContainedBinding(this.fourthCell);
        this.fifthCell = fifthCell;
        setContainedBinding(this.fifthCell);
    }
    protected RetainedWatchMenuPresenter viewModel;
    public final MenuItemBinding2 firstCell;
    public final MenuItemBinding2 secondCell;
    public final MenuItemBinding2 thirdCell;
    public final MenuItemBinding2 fourthCell;
    public final MenuItemBinding2 fifthCell;

    public abstract void setViewModel(RetainedWatchMenuPresenter model);

}
