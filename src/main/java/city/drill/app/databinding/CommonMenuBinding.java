/*
 * Declares the base type for a menu layout binding. It holds a WatchHelpPresenter in mPresenter
 * and exposes seven of the layout's views as public final fields, two of which are also reachable
 * under a second name. Subclasses implement setMenu.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.media.watch.ui.help.presenter.WatchHelpPresenter;

public abstract class CommonMenuBinding extends ViewDataBinding {
    // variables
    protected WatchHelpPresenter mPresenter;

    /**
     * Refers to the same TextView object as countText, because both fields are assigned from one
     * constructor argument; likewise submitButton is actionButton.
     */
    public final TextView playPauseText;
    public final Button submitButton;

    /**
     * Of the fourteen views passed in, seven are stored as fields. The five dividers, iconView and
     * bottom are accepted but not kept.
     */
    protected CommonMenuBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull TextView titleText, @NonNull View titleTextDivider, @NonNull TextView subtitleText, @NonNull View subtitleTextDivider, @NonNull ImageView iconView, @NonNull TextView detailText, @NonNull View detailTextDivider, @NonNull TextView countText, @NonNull View countDivider, @NonNull TextView statusText, @NonNull View statusDivider, @NonNull Button actionButton, @NonNull RecyclerView itemList, @NonNull Space bottom) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.countText = countText;
        this.statusText = statusText;
        this.actionButton = actionButton;
        this.itemList = itemList;
        // The fourth text and the button under the names HelpOverlayBinding reads them by.
        this.playPauseText = countText;
        this.submitButton = actionButton;
    }

    /**
     * Abstract; the parameter type matches the mPresenter field.
     */
    public abstract void setMenu(@Nullable WatchHelpPresenter mMenu);

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final RecyclerView itemList;
}
