/*
 * Holds the views of a control bar (two image buttons, a logo image and a spacer) as public final
 * references, plus a protected state model that concrete subclasses apply through setState.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.lesson.player.PlaybackControlsViewModel;

public abstract class ControlsBinding extends ViewDataBinding {
    public final ImageButton firstButton;

    public final ImageView logoView;

    public final ImageButton secondButton;

    public final Space divider;

    protected PlaybackControlsViewModel state;

    /**
     * Views arrive as logo, first button, second button, then divider, an order unlike the field
     * declarations, so subclasses must pass them in exactly this order.
     */
    protected ControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              ImageView logoView, ImageButton firstButton, ImageButton secondButton, Space divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.logoView = logoView;
        this.secondButton = secondButton;
        this.divider = divider;
    }

    public abstract void setState(PlaybackControlsViewModel state);
}
