/*
 * Abstract data-binding base that exposes a panel's title TextView and content FrameLayout as
 * public final fields and holds a CloseDialogViewModel for subclasses to bind through
 * setPageModel. The constructor receives the views already located by the concrete binding and
 * assigns each of them once.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PanelBaseBinding extends ViewDataBinding {

    public abstract void setPageModel(@NonNull city.drill.app.feature.dialog.ui.model.CloseDialogViewModel ViewModel);

    @NonNull
    public final FrameLayout containerView;
    @NonNull
    public final TextView titleView;
    /** The same view under the name FrameTextBinding reads it by. */
    public final TextView title;
    /**
     * Nothing in this class assigns it, so it stays null until a subclass sets it.
     */
    protected city.drill.app.feature.dialog.ui.model.CloseDialogViewModel pageModel;

    protected PanelBaseBinding(Object component, View root, int localFieldCount
        , TextView titleView
        , FrameLayout containerView
        ) {
        super(component, root, localFieldCount);

        this.titleView = titleView;
        // The title field and titleView refer to the one TextView passed in, so a change made
        // through either name is visible through the other.
        this.title = titleView;
        this.containerView = containerView;
    }

}
