/*
 * Holds the views of a command-list layout (a frame container, a command list and an empty-state
 * text) with a protected list-bar model set through setViewModel. The frame and the text are also
 * exposed as buttonFrame and commandsView, and each pair is one view object, so a change through
 * one name shows through the other. The static inflate methods build it from the
 * fragment_favourite_commands layout.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.commands.CommandListBar;

public abstract class FavouriteCommandsBinding extends ViewDataBinding {
    public final RecyclerView commandList;

    public final FrameLayout container;

    public final TextView emptyText;

    protected CommandListBar viewModel;

    public final FrameLayout buttonFrame;
    public final TextView commandsView;

    protected FavouriteCommandsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       FrameLayout container, View contentBeginGuideline,
                                       Guideline contentBottomGuideline, Space contentEndGuideline,
                                       ConstraintLayout contentLayout, Space contentStartGuideline,
                                       Space endGuideline, RecyclerView commandList, CardView contentContainer,
                                       TextView emptyText) {
        // Of the ten views passed in, only the container, the list and the empty text are kept;
        // the guidelines, spaces, content layout and card are not stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.commandList = commandList;
        this.emptyText = emptyText;
        // The frame and the text under the names LessonBottombarBinding reads them by.
        this.buttonFrame = container;
        this.commandsView = emptyText;
    }

    public static FavouriteCommandsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FavouriteCommandsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                   Object bindingComponent) {
        // Inflates fragment_favourite_commands under root, attaching only when attachToRoot is
        // true, and casts the result to this type.
        return (FavouriteCommandsBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.fragment_favourite_commands, root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(CommandListBar viewModel);
}
