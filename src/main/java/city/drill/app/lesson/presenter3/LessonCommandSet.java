/*
 * Builds the lesson screen's bottom-bar commands from a LessonViewModel. The constructor stores
 * the view model and then registers thirteen LessonCommand items through setCommands. Each item
 * pairs an icon, a label stream, a visibility stream taken from one of the view model's flags, a
 * bar position and two command types. Every item also receives the view model's isPromptVisible
 * stream. A click is ignored while the view model's isVisible flag is false. The commandStates and
 * commandHolders fields are exposed for the layout to bind.
 */
package city.drill.app.lesson.presenter3;

import android.view.View;

import city.drill.app.DrawableResources;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.general.common.ui.widget.animation.AnimatorFactory;
import city.drill.app.general.common.ui.widget.animation.ViewAnimators;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.bottombar.BottomBarCommand;
import city.drill.app.bottombar.CommandBarPresenter;
import city.drill.app.bottombar.VoiceCommandItem;

import io.reactivex.Flowable;

import timber.log.Timber;

public class LessonCommandSet extends CommandBarPresenter {
    /**
     * Set once by the constructor before bindActions runs; every command's visibility stream and
     * click check read flags from it, so it must be non-null by then.
     */
    LessonViewModel viewModel;
    /** The name the bottom-bar layout binds the slots under. */
    public final ObservableValue<BottomBarCommand>[] commandStates = slots;

    /**
     * Three holders, each with its own state flag and position; nothing in this class fills them
     * in.
     */
    public final CommandHolder[] commandHolders = {new CommandHolder(), new CommandHolder(), new CommandHolder()};

    public static class CommandHolder {
        public int position;
        public final BooleanObservable state = new BooleanObservable();
        public final AnimatorFactory binder = (target, value, func, duration) -> ViewAnimators.animateAlphaWithDuration(target, value, func, position);
    }

    /**
     * The assignment must come before bindActions, which dereferences viewModel for every command
     * it builds.
     */
    public LessonCommandSet(LessonViewModel viewModel) {
        this.viewModel = viewModel;

        bindActions();
    }

    private void bindActions() {
        // Commands sharing a Position are told apart only by their visibility flows: RIGHT holds
        // resume, both know items, next, the alternate wrong and no. The view model derives
        // isResumeVisible and isKeepPressed so that for one set of inputs they are never both
        // true. Forgot, exclude, resume, both know items, next and listen-answer take their label
        // from loadCommandState; right, wrong, their alternates, yes and no take it from
        // MessageAccessor.getMessageMedia. The two know items share icon and prompt and differ
        // only in the flag, isKnowPressed or isKeepPressed. Yes and no alone use VOICE_HELP_CUSTOM
        // instead of VOICE_HELP.
        setCommands(new BottomBarCommand[]{
                new LessonCommand(DrawableResources.lesson_command_icon_forgot, loadCommandState(PromptId.COMMAND_FORGOT).toFlowable2(), viewModel.isForgotVisible.toFlowable2(), BottomBarCommand.Position.LEFT, ProgramStep.VOICE_HELP, ProgramStep.HELP_FORGOT),
                new LessonCommand(DrawableResources.lesson_command_icon_exclude, loadCommandState(PromptId.COMMAND_EXCLUDE).toFlowable2(), viewModel.isExcludeVisible.toFlowable2(), BottomBarCommand.Position.MIDDLE, ProgramStep.VOICE_HELP, ProgramStep.HELP_EXCLUDE),
                new LessonCommand(DrawableResources.lesson_command_icon_resume, loadCommandState(PromptId.COMMAND_RESUME).toFlowable2(), viewModel.isResumeVisible.toFlowable2(), BottomBarCommand.Position.RIGHT, ProgramStep.VOICE_HELP, ProgramStep.HELP_KNOW_FROM_RESUME),
                new LessonCommand(DrawableResources.lesson_command_icon_know, loadCommandState(PromptId.COMMAND_KNOW).toFlowable2(), viewModel.isKnowPressed.toFlowable2(), BottomBarCommand.Position.RIGHT, ProgramStep.VOICE_HELP, ProgramStep.HELP_KNOW),
                new LessonCommand(DrawableResources.lesson_command_icon_know, loadCommandState(PromptId.COMMAND_KNOW).toFlowable2(), viewModel.isKeepPressed.toFlowable2(), BottomBarCommand.Position.RIGHT, ProgramStep.VOICE_HELP, ProgramStep.HELP_KNOW_KEEP_IN_LESSON),

                new LessonCommand(DrawableResources.lesson_command_icon_right, MessageAccessor.getMessageMedia(PromptId.ACTION_RIGHT).toFlowable2(), viewModel.isAnswerCorrect.toFlowable2(), BottomBarCommand.Position.LEFT, ProgramStep.VOICE_HELP, ProgramStep.HELP_RIGHT_DISAGREE),
                new LessonCommand(DrawableResources.lesson_command_icon_wrong, MessageAccessor.getMessageMedia(PromptId.ACTION_WRONG).toFlowable2(), viewModel.isRecordingRetry.toFlowable2(), BottomBarCommand.Position.LEFT, ProgramStep.VOICE_HELP, ProgramStep.HELP_WRONG_DISAGREE),
                new LessonCommand(DrawableResources.lesson_bottombar_command_icon_next, loadCommandState(PromptId.COMMAND_NEXT).toFlowable2(), viewModel.isSubmitted.toFlowable2(), BottomBarCommand.Position.RIGHT, ProgramStep.VOICE_HELP, ProgramStep.HELP_NEXT),
                new LessonCommand(DrawableResources.lesson_command_icon_answer, loadCommandState(PromptId.COMMAND_LISTEN_ANSWER).toFlowable2(), viewModel.isMicrophoneOn.toFlowable2(), BottomBarCommand.Position.MIDDLE, ProgramStep.VOICE_HELP, ProgramStep.HELP_LISTEN_ANSWER),

                new LessonCommand(DrawableResources.lesson_command_icon_right, MessageAccessor.getMessageMedia(PromptId.ACTION_RIGHT_ALTERNATE).toFlowable2(), viewModel.isRightVisible.toFlowable2(), BottomBarCommand.Position.MIDDLE, ProgramStep.VOICE_HELP, ProgramStep.HELP_RIGHT),
                new LessonCommand(DrawableResources.lesson_command_icon_wrong, MessageAccessor.getMessageMedia(PromptId.ACTION_WRONG_ALTERNATE).toFlowable2(), viewModel.isWrongVisible.toFlowable2(), BottomBarCommand.Position.RIGHT, ProgramStep.VOICE_HELP, ProgramStep.HELP_WRONG),

                new LessonCommand(DrawableResources.lesson_command_icon_right, MessageAccessor.getMessageMedia(PromptId.ACTION_YES).toFlowable2(), viewModel.isYesVisible.toFlowable2(), BottomBarCommand.Position.MIDDLE, ProgramStep.VOICE_HELP_CUSTOM, ProgramStep.HELP_YES),
                new LessonCommand(DrawableResources.lesson_command_icon_wrong, MessageAccessor.getMessageMedia(PromptId.ACTION_NO).toFlowable2(), viewModel.isNoVisible.toFlowable2(), BottomBarCommand.Position.RIGHT, ProgramStep.VOICE_HELP_CUSTOM, ProgramStep.HELP_NO),
        });
    }

    /**
     * Inner class, so it reads the enclosing set's viewModel both when it is built and on each
     * click.
     */
    public class LessonCommand extends VoiceCommandItem {
        public LessonCommand(int resourceId, Flowable<? extends CharSequence> resourceNameFlow, Flowable<Boolean> visibility, BottomBarCommand.Position position, CommandType... categories) {
            // Every item gets the same isPromptVisible stream and the "Lesson" tag; the varargs
            // categories pass through unchanged.
            super(resourceId, resourceNameFlow, visibility, viewModel.isPromptVisible.toFlowable2(), position, "Lesson", categories);
        }

        @Override
        public void onClick(View v) {
            // A click while isVisible is false is logged and dropped without reaching
            // VoiceCommandItem.onClick; isVisible starts true in LessonViewModel.
            if (!viewModel.isVisible.getValue()) {
                Timber.d("learning program interaction is not available");
                return;
            }
            super.onClick(v);
        }
    }
}
