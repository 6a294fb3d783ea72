/*
 * Builds a bottom-bar presenter with one left-side command. Clicking it logs an analytics event
 * and dispatches a request to show favourite commands. The constructor installs the command array
 * once through bindActions.
 */
package city.drill.app.bottombar2;

import android.view.View;

import city.drill.app.DrawableResources;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bottombar.BottomBarCommand;
import city.drill.app.bottombar.CommandBarPresenter;
import city.drill.app.lesson.player.command.ShowFavouritesCommand;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;

public class BottomBarCommandsTab extends CommandBarPresenter {

    public BottomBarCommandsTab() {
        bindActions();
    }

    /**
     * The title is read from the message accessor when the array is built, not on each click. Both
     * Flowable arguments emit a single true and then complete.
     */
    private void bindActions() {
        setCommands(new BottomBarCommand[]{
                new BottomBarCommand(
                        DrawableResources.lesson_bottombar_commands_icon_list,
                        MessageAccessor.getMessageMedia(PromptId.ACTION_COMMANDS).getTitle(),
                        io.reactivex.Flowable.just(true),
                        BottomBarCommand.Position.LEFT,
                        io.reactivex.Flowable.just(true)) {

                    @Override
                    public void onClick(View v) {
                        Analytics.trackEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                                             "Watch.BottomBar.Commands");
                        // Tracking runs before dispatch, so the click is recorded even if
                        // dispatching the command throws.
                        dispatch(new ShowFavouritesCommand());
                    }
                }});
    }
}
