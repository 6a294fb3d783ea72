/*
 * Base binding for a row with title and subtitle texts, a frame and a radio button. It holds the
 * ExpandableUnitItemPresenter that subclasses set through setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.selection.ExpandableUnitItemPresenter;

public abstract class ButtonBarBinding extends ViewDataBinding {
    protected ExpandableUnitItemPresenter viewModel;
    public final TextView titleText;
    public final FrameLayout topLayout;
    public final RadioButton button;
    public final TextView subtitleText;

    /** The views under the names PlayerControlsBinding2 reads them by. */

    public final FrameLayout frame; public final RadioButton radioButton;


    protected ButtonBarBinding(final Object undefined, final View view, final int localFieldCount,
            final TextView titleText, final FrameLayout topLayout, final RadioButton button, final TextView subtitleText) {
        super(undefined, view, localFieldCount);
        this.titleText = titleText;
        this.topLayout = topLayout;
        this.button = button;
        this.subtitleText = subtitleText;
        // frame and radioButton alias topLayout and button, so both names reach the same view
        // objects and a change made through one is seen through the other.
        this.frame = topLayout;
        this.radioButton = button;
    }

    public abstract void setViewModel(ExpandableUnitItemPresenter model);

}
