/*
 * Dialog view model that carries a bottom-bar button, always visible and enabled and free to take
 * any slot, which dispatches CloseFavouriteCommands when clicked.
 */
package city.drill.app.commands;

import android.view.View;

import city.drill.app.DrawableResources;
import city.drill.app.feature.dialog.ui.model.CloseDialogViewModel;
import city.drill.app.bottombar.BottomBarCommand;
import city.drill.app.command.menu.CloseFavouriteCommands;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;

public abstract class CommandListBar extends CloseDialogViewModel {
    /**
     * The button's label text comes from the ACTION_COMMANDS message.
     */
    public BottomBarCommand commandsIcon = new  BottomBarCommand(
            DrawableResources.lesson_bottombar_commands_icon_list,
            MessageAccessor.getMessageMedia(PromptId.ACTION_COMMANDS).f(),
            io.reactivex.Flowable.just(Boolean.TRUE),
            BottomBarCommand.Position.ANY,
            io.reactivex.Flowable.just(Boolean.TRUE)
            ) {
        @Override
        public void onClick(View view) {
            dispatch(new CloseFavouriteCommands());
        }
    };

    public CommandListBar() {
        // Field initializers run first, so commandsIcon already exists when bindActions attaches
        // it as a child.
        bindActions();
    }

    private void bindActions() {
        addChild(commandsIcon);
        attachChildren();
    }
}
