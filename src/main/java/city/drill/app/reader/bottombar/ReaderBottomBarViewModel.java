/*
 * Bottom bar for the reader screen, which registers four commands with CommandBarPresenter. Three
 * are voice command buttons whose enabled state follows the public BooleanObservable flags. The
 * fourth is a commands-list button that logs an analytics event and dispatches
 * ShowFavouritesCommand. Callers toggle the flags to enable or disable buttons, and the three
 * voice buttons share the bar's visibility stream.
 */
package city.drill.app.reader.bottombar;

import android.view.View;

import city.drill.app.DrawableResources;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpStep;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.bottombar.BottomBarCommand;
import city.drill.app.bottombar.BottomBarCommand.Position;
import city.drill.app.bottombar.CommandBarPresenter;
import city.drill.app.bottombar.VoiceCommandItem;
import city.drill.app.lesson.player.command.ShowFavouritesCommand;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.help.HelpKey;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;

public class ReaderBottomBarViewModel extends CommandBarPresenter {
    /**
     * Starts false, so the ask-question button is disabled until it is set. The learn and word
     * buttons start enabled.
     */
    public BooleanObservable askQuestionState = new BooleanObservable(false);
    public BooleanObservable learnState = new BooleanObservable(true);
    public BooleanObservable wordState = new BooleanObservable(true);

    public ReaderBottomBarViewModel() {
        // Field initializers have already run at this point, so the three flags exist when their
        // observe() streams are passed to the buttons.
        bindActions();
    }

    private void bindActions() {
        // The commands-list button at the end passes fixed true streams instead of a flag, so it
        // never follows these flags.
        setCommands(new BottomBarCommand[]{
                new ReaderCommandButton(DrawableResources.lesson_button_question, MessageAccessor.getText(PromptId.COMMAND_ASK_QUESTION).asObservable(), askQuestionState.observe(),
                        Position.ANY, VoiceHelpStep.VOICE_HELP, HelpKey.HELP_ASK_QUESTION),
                new ReaderCommandButton(DrawableResources.lesson_command_icon_add, MessageAccessor.getText(PromptId.COMMAND_LEARN).asObservable(), learnState.observe(),
                        Position.RIGHT, VoiceHelpStep.VOICE_HELP, HelpKey.HELP_LEARN),
                new ReaderCommandButton(DrawableResources.lesson_command_icon_word, MessageAccessor.getText(PromptId.COMMAND_WORD).asObservable(), wordState.observe(),
                        Position.MIDDLE, VoiceHelpStep.VOICE_HELP, HelpKey.HELP_WORD),
                new BottomBarCommand(DrawableResources.lesson_bottombar_commands_icon_list, MessageAccessor.getText(PromptId.ACTION_COMMANDS).asObservable(), Flowable.just(true), Position.LEFT, Flowable.just(true)) {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent(
                                EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, "Reader.BottomBar.Commands");
                        dispatch(new ShowFavouritesCommand());
                    }
                }
        });
    }

    /**
     * An inner, non-static class, so every button reads the enclosing bar's visibility. Each
     * button is tagged "Reader" and forwards its command types.
     */
    public class ReaderCommandButton extends VoiceCommandItem {
        public ReaderCommandButton(int icon, Flowable<? extends CharSequence> title, Flowable<Boolean> enabled, Position position, CommandType... commandType) {
            super(icon, title, enabled, ReaderBottomBarViewModel.this.visibility.observe(), position, "Reader", commandType);
        }
    }
}
