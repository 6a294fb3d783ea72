/*
 * Command types for the two faster repetition steps that RepetitionLessons switches to.
 */
package city.drill.app.media.watch.lesson.commands.repetition;

import city.drill.app.core.lesson.engine.action.command.CommandType;

public enum RepetitionSpeed implements CommandType {
    FAST_REPETITION,
    FAST_SMOOTH_REPETITION
}
