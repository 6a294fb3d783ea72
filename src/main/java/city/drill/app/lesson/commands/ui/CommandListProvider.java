/*
 * Defines the full set of lesson commands for the command panel. The base panel receives the label
 * "Lesson.Commands" and the favourites stream, which yields sets of PromptId values.
 * loadCommands() lazily builds one FavouriteCommand per private helper, in a fixed order, by
 * calling the inherited addGroupCommand or getOrCreateGroupCommand. Only the ask-question command
 * gets its own visibility stream, which combines the inherited visibility with
 * askQuestionAvailable.
 */
package city.drill.app.lesson.commands.ui;

import city.drill.app.DrawableResources;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.commands.BaseCommandPanel;
import city.drill.app.commands.FavouriteCommand;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.commands.di.qualifiers.FavouriteCommands;
import city.drill.app.lesson.di.qualifiers.AskQuestionAvailable;

import io.reactivex.Flowable;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RetainedFragmentScope
public class CommandListProvider extends BaseCommandPanel {

    /**
     * Second input to the ask-question visibility; it is read only when askQuestion() runs, not in
     * the constructor.
     */
    private BooleanObservable askQuestionAvailable;

    /**
     * Package-private and given both arguments by CommandListProvider_Factory; the favourites
     * stream comes from LessonCommandsModule, whose defaults are original, translation, forgot,
     * exclude and ask-question.
     */
    CommandListProvider(@AskQuestionAvailable BooleanObservable askQuestionAvailable,
                        @FavouriteCommands Flowable<Set<MessageType>> favouriteCommands) {
        super("Lesson.Commands", favouriteCommands);
        this.askQuestionAvailable = askQuestionAvailable;
    }

    /**
     * Every addGroupCommand helper passes the same shape: the command's PromptId, its icon, the
     * prompt describing it, then VOICE_HELP followed by the command-specific help step.
     */
    private FavouriteCommand addCommand() {
        return addGroupCommand(PromptId.COMMAND_ADD,
                DrawableResources.lesson_command_icon_add,
                PromptId.COMMAND_DESCRIPTION_ADD,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_ADD);
    }

    private FavouriteCommand askQuestion() {
        // The only command built with getOrCreateGroupCommand and an explicit visibility stream.
        // combineLatest emits only after both visibility and askQuestionAvailable have emitted
        // once, then re-emits their AND on every change, so the command shows only while both are
        // true.
        return getOrCreateGroupCommand(PromptId.COMMAND_ASK_QUESTION,
                DrawableResources.lesson_button_question,
                PromptId.COMMAND_DESCRIPTION_ASK_QUESTION,
                io.reactivex.Flowable.combineLatest(visibility.toFlowable(), askQuestionAvailable.toFlowable(), (b, b1) -> b && b1),
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_ASK_QUESTION);
    }

    private FavouriteCommand exclude() {
        return addGroupCommand(PromptId.COMMAND_EXCLUDE,
                DrawableResources.lesson_command_icon_exclude,
                PromptId.COMMAND_DESCRIPTION_EXCLUDE,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_EXCLUDE);
    }

    private FavouriteCommand forgot() {
        return addGroupCommand(PromptId.COMMAND_FORGOT,
                DrawableResources.lesson_command_icon_forgot,
                PromptId.COMMAND_DESCRIPTION_FORGOT,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_FORGOT);
    }

    private FavouriteCommand know() {
        return addGroupCommand(PromptId.COMMAND_KNOW,
                DrawableResources.lesson_command_icon_know,
                PromptId.COMMAND_DESCRIPTION_KNOW,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_KNOW);
    }

    private FavouriteCommand learned() {
        return addGroupCommand(PromptId.COMMAND_LEARNED,
                DrawableResources.lesson_command_icon_learned,
                PromptId.COMMAND_DESCRIPTION_LEARNED,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_LEARNED);
    }

    private FavouriteCommand listenAnswer() {
        return addGroupCommand(PromptId.COMMAND_LISTEN_ANSWER,
                DrawableResources.lesson_command_icon_answer,
                PromptId.COMMAND_DESCRIPTION_LISTEN_ANSWER,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_LISTEN_ANSWER);
    }

    private FavouriteCommand original() {
        return addGroupCommand(PromptId.COMMAND_ORIGINAL,
                DrawableResources.lesson_command_icon_original,
                PromptId.COMMAND_DESCRIPTION_ORIGINAL,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_ORIGINAL);
    }

    private FavouriteCommand pause() {
        return addGroupCommand(PromptId.COMMAND_PAUSE,
                DrawableResources.lesson_command_icon_pause,
                PromptId.COMMAND_DESCRIPTION_PAUSE,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_PAUSE);
    }

    private FavouriteCommand prompt() {
        // Unlike the others, the help step here is not named after the command: prompt maps to
        // HELP_ON_DEMAND_ALTERNATE.
        return addGroupCommand(PromptId.COMMAND_PROMPT,
                DrawableResources.lesson_button_prompt,
                PromptId.COMMAND_DESCRIPTION_PROMPT,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_ON_DEMAND_ALTERNATE);
    }

    private FavouriteCommand repair() {
        return addGroupCommand(PromptId.COMMAND_REPAIR,
                DrawableResources.lesson_command_icon_repair,
                PromptId.COMMAND_DESCRIPTION_REPAIR,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_REPAIR);
    }

    private FavouriteCommand resume() {
        return addGroupCommand(PromptId.COMMAND_RESUME,
                DrawableResources.lesson_command_icon_resume,
                PromptId.COMMAND_DESCRIPTION_RESUME,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_RESUME);
    }

    private FavouriteCommand right() {
        return addGroupCommand(PromptId.COMMAND_RIGHT,
                DrawableResources.lesson_command_icon_right,
                PromptId.COMMAND_DESCRIPTION_RIGHT,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_RIGHT);
    }

    private FavouriteCommand stop() {
        return addGroupCommand(PromptId.COMMAND_STOP,
                DrawableResources.lesson_command_icon_stop,
                PromptId.COMMAND_DESCRIPTION_STOP,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_STOP);
    }

    private FavouriteCommand translation() {
        return addGroupCommand(PromptId.COMMAND_TRANSLATION,
                DrawableResources.lesson_command_icon_translation,
                PromptId.COMMAND_DESCRIPTION_TRANSLATION,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_TRANSLATION);
    }

    private FavouriteCommand wrong() {
        return addGroupCommand(PromptId.COMMAND_WRONG,
                DrawableResources.lesson_command_icon_wrong,
                PromptId.COMMAND_DESCRIPTION_WRONG,
                ProgramStep.VOICE_HELP,
                ProgramStep.HELP_WRONG);
    }

    @Override
    protected Single<List<FavouriteCommand>> loadCommands() {
        // The list is built lazily when the returned Single is consumed, not when loadCommands() is
        // called, so the add and create calls happen on every consumption rather than once here.
        return Single.fromCallable(() -> {
            // A new list is made per consumption, so no list instance is shared between
            // subscribers; the order of the adds below is the order of the returned list.
            List<FavouriteCommand> list = new ArrayList<>();
            // Sixteen commands in total, one per private helper; changing an add's position
            // changes that command's index in the result.
            list.add(pause());
            list.add(resume());
            list.add(stop());
            list.add(right());
            list.add(wrong());
            list.add(addCommand());
            list.add(know());
            list.add(listenAnswer());
            list.add(prompt());
            list.add(original());
            list.add(translation());
            list.add(forgot());
            list.add(learned());
            list.add(exclude());
            // Ask-question is always in the list; whether it shows is decided by its visibility
            // stream, not by leaving it out.
            list.add(askQuestion());
            list.add(repair());
            return list;
        });
    }
}
