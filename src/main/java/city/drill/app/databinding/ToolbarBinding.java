/*
 * Holds a toolbar layout's counter text, back and close buttons, icon and title, with a protected
 * command model that subclasses set through setModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import city.drill.app.commands.FavouriteCommand;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final TextView counterView;

    public final ImageButton backButton;

    public final ImageButton closeButton;

    public final ImageView iconView;

    public final TextView titleView;

    protected FavouriteCommand mViewModel;

    /**
     * Views arrive as counter, space, icon, back, close, then title, and subclasses must keep this
     * order; the space is accepted but not stored.
     */
    protected ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             TextView counterView, Space space, ImageView iconView, ImageButton backButton,
                             ImageButton closeButton, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.counterView = counterView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    public abstract void setModel(FavouriteCommand model);
}
