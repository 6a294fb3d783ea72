/*
 * Builds the reader's command panel on BaseCommandPanel, which receives the panel name
 * "Reader.Commands" and the stream of favourite message types. loadCommands assembles ten commands
 * in a fixed order, each with an icon, a title prompt, a description prompt and voice help command
 * types. Only ask-question gets its own visibility: the panel's visibility combined with an
 * injected availability stream. The others are added through addGroupCommand without one.
 */
package city.drill.app.reader.commands;

import city.drill.app.DrawableResources;
import city.drill.app.books.main.commands.di.qualifiers.ReaderFavouriteCommands;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpStep;
import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.commands.FavouriteCommand;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.help.HelpKey;
import city.drill.app.lesson.di.qualifiers.AskQuestionAvailable;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RetainedFragmentScope
public class ReaderCommandsPresenter extends BaseCommandPanel {

    /**
     * Injected availability stream, read only when the ask-question command is built.
     */
    private Flowable<Boolean> askQuestionAvailable;

    ReaderCommandsPresenter(@AskQuestionAvailable Flowable<Boolean> askQuestionAvailable, @ReaderFavouriteCommands Flowable<Set<MessageType>> favouritesState) {
        super("Reader.Commands", favouritesState);
        this.askQuestionAvailable = askQuestionAvailable;

    }

    private FavouriteCommand buildAskQuestionCommand() {
        // combineLatest emits nothing until both streams have emitted, then true only while both
        // are true; visible true with available false hides the command. It uses
        // getOrCreateGroupCommand, while every other builder uses addGroupCommand.
        return getOrCreateGroupCommand(PromptId.COMMAND_ASK_QUESTION, DrawableResources.lesson_button_question, PromptId.COMMAND_DESCRIPTION_ASK_QUESTION,
                Flowable.combineLatest(visibility.observe(), askQuestionAvailable, (first, second) -> first && second),
                VoiceHelpStep.VOICE_HELP, HelpKey.HELP_ASK_QUESTION);
    }

    private FavouriteCommand buildKnowCommand() {
        return addGroupCommand(PromptId.COMMAND_KNOW, DrawableResources.lesson_command_icon_know, PromptId.COMMAND_DESCRIPTION_KNOW,
                VoiceHelpStep.VOICE_HELP, HelpKey.HELP_KNOW);
    }

    private FavouriteCommand buildLearnCommand() {
        return addGroupCommand(PromptId.COMMAND_LEARN, DrawableResources.lesson_command_icon_add, PromptId.COMMAND_DESCRIPTION_LEARN,
                VoiceHelpStep.VOICE_HELP, HelpKey.HELP_LEARN);
    }

    private FavouriteCommand buildTrainingCommand() {
        return addGroupCommand(PromptId.COMMAND_TRAINING, DrawableResources.lesson_command_icon_answer, PromptId.COMMAND_DESCRIPTION_TRAINING,
                VoiceHelpStep.VOICE_HELP, HelpKey.HELP_TRAINING);
    }

    /**
     * This builder and the pause, repair, resume and translation builders pass a VoiceHelpStep
     * constant as the second command type. Ask-question, know, learn, training and word pass a
     * HelpKey instead.
     */
    private FavouriteCommand buildOriginalCommand() {
        return addGroupCommand(PromptId.COMMAND_ORIGINAL, DrawableResources.lesson_command_icon_original, PromptId.COMMAND_DESCRIPTION_ORIGINAL,
                VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_ORIGINAL);
    }

    private FavouriteCommand buildPauseCommand() {
        return addGroupCommand(PromptId.COMMAND_PAUSE, DrawableResources.lesson_command_icon_pause, PromptId.COMMAND_DESCRIPTION_PAUSE,
                VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_PAUSE);
    }

    private FavouriteCommand buildRepairCommand() {
        return addGroupCommand(PromptId.COMMAND_REPAIR, DrawableResources.lesson_command_icon_repair, PromptId.COMMAND_DESCRIPTION_REPAIR,
                VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_REPAIR);
    }

    private FavouriteCommand buildResumeCommand() {
        return addGroupCommand(PromptId.COMMAND_RESUME, DrawableResources.lesson_command_icon_resume, PromptId.COMMAND_DESCRIPTION_RESUME,
                VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_RESUME);
    }

    private FavouriteCommand buildTranslationCommand() {
        return addGroupCommand(PromptId.COMMAND_TRANSLATION, DrawableResources.lesson_command_icon_translation, PromptId.COMMAND_DESCRIPTION_TRANSLATION,
                VoiceHelpStep.VOICE_HELP, VoiceHelpStep.HELP_TRANSLATION);
    }

    private FavouriteCommand buildWordCommand() {
        return addGroupCommand(PromptId.COMMAND_WORD, DrawableResources.lesson_command_icon_word, PromptId.COMMAND_DESCRIPTION_WORD,
                VoiceHelpStep.VOICE_HELP, HelpKey.HELP_WORD);
    }


    @Override
    protected Single<List<FavouriteCommand>> loadCommands() {
        // fromCallable defers building until subscription, and every subscription runs all ten
        // builders again.
        return Single.fromCallable(() -> {
            List<FavouriteCommand> commands = new ArrayList<>();
            // Commands are returned in this order: pause, resume, word, know, learn, training,
            // original, translation, ask question, repair.
            commands.add(buildPauseCommand());
            commands.add(buildResumeCommand());
            commands.add(buildWordCommand());

            commands.add(buildKnowCommand());
            commands.add(buildLearnCommand());
            commands.add(buildTrainingCommand());

            commands.add(buildOriginalCommand());
            commands.add(buildTranslationCommand());

            commands.add(buildAskQuestionCommand());
            commands.add(buildRepairCommand());
            return commands;
        });
    }
}
