/*
 * Supplies the watch screen's command panel, listing a pause command and a resume command. Both
 * are registered through the base panel's addGroupCommand when loadCommands is subscribed. The
 * "Watch.Commands" label and the favourite-command stream are passed to the base class.
 */
package city.drill.app.watch.commands.list;

import city.drill.app.DrawableResources;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpStep;
import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.commands.FavouriteCommand;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.watch.main.commands.di.qualifiers.WatchFavouriteCommands;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RetainedFragmentScope
public class WatchCommandList extends BaseCommandPanel {

    WatchCommandList(@WatchFavouriteCommands Flowable<Set<MessageType>> favouriteCommands) {
        super("Watch.Commands", favouriteCommands);
    }

    /**
     * Registers a group command with its icon, description prompt and two voice-help steps, and
     * returns what addGroupCommand gives back.
     */
    private FavouriteCommand pauseCommand() {
        return addGroupCommand(PromptId.COMMAND_PAUSE, DrawableResources.lesson_command_icon_pause,
                               PromptId.COMMAND_DESCRIPTION_PAUSE, VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_PAUSE);
    }

    private FavouriteCommand resumeCommand() {
        return addGroupCommand(PromptId.COMMAND_RESUME, DrawableResources.lesson_command_icon_resume,
                               PromptId.COMMAND_DESCRIPTION_RESUME, VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_RESUME);
    }

    @Override
    protected io.reactivex.Single<List<FavouriteCommand>> loadCommands() {
        // fromCallable defers building until subscription, so each subscription builds a new list
        // and calls addGroupCommand again. Pause is added before resume, which fixes their order
        // in the list.
        return io.reactivex.Single.fromCallable(() -> {
            List<FavouriteCommand> commands = new ArrayList<>();

            commands.add(pauseCommand());
            commands.add(resumeCommand());

            return commands;
        });
    }
}
