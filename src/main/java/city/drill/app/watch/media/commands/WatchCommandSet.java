/*
 * Maps each command-set constant to a builder function. STANDARD builds the main repetition lesson
 * from the three programs, passing foreign content kind first and native second. createCommandSet
 * calls the constant's provider and finishes the returned builder.
 */
package city.drill.app.watch.media.commands;

import city.drill.app.learning.program.LearningProgram;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.media.watch.lesson.commands.repetition.RepetitionLessons;

public enum WatchCommandSet {
    STANDARD((foreignProgram, nativeProgram, activeProgram) -> RepetitionLessons.buildMainLesson(ContentKind.FOREIGN, ContentKind.NATIVE, foreignProgram, nativeProgram, activeProgram));

    /**
     * Assigned once per constant in the constructor and read by createCommandSet.
     */
    CommandProvider mCommandProvider;

    WatchCommandSet(CommandProvider provideMainLesson) {
        mCommandProvider = provideMainLesson;
    }

    public Command createCommandSet(LearningProgram mForeignProgram, LearningProgram mNativeProgram,
                                    LearningProgram mActiveProgram) {

        // The provider returns a builder rather than a command, so build() is called here. A null
        // builder would throw NullPointerException.
        return mCommandProvider.provideCommand(mForeignProgram, mNativeProgram, mActiveProgram).build();
    }

    public interface CommandProvider {
        Command.CommandBuilder provideCommand(LearningProgram mForeignProgram,
                                              LearningProgram mNativeProgram,
                                                     LearningProgram mActiveProgram);
    }
}
