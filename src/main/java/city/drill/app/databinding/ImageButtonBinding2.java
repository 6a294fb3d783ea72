/*
 * Abstract binding base for a playback-controls layout with a centre ImageView, a divider, and
 * left and right ImageButtons. Subclasses supply setPosition and setViewModel for a
 * PlaybackControlsViewModel. setLogo writes straight to the image, outside any dirty-flag rebind.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.lesson.player.PlaybackControlsViewModel;

public abstract class ImageButtonBinding2 extends ViewDataBinding {

    public final View divider;
    public final ImageButton leftButton;
    public final ImageView imageView;
    public final ImageButton rightButton;

    protected int position;
    protected PlaybackControlsViewModel viewModel;

    /**
     * The constructor takes the image before the divider and buttons, an order that differs from
     * the field declarations, so callers must pass views in this parameter order.
     */
    protected ImageButtonBinding2(Object component, View root, int localFieldCount, ImageView imageView, View divider, ImageButton leftButton, ImageButton rightButton) {
        super(component, root, localFieldCount);
        this.imageView = imageView;
        this.divider = divider;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    public abstract void setPosition(int position);

    public abstract void setViewModel(PlaybackControlsViewModel viewModel);

    /** Shows the given drawable resource as the toolbar logo in the centre image. */
    public void setLogo(int logoRes) {
        imageView.setImageResource(logoRes);
    }

}
