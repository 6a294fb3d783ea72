/*
 * Built-in command types for lessons; they serve as child keys in Command trees, and their names
 * make up command keys.
 */
package city.drill.app.core.lesson.engine.action.command;

/**
 * Common commands for a lesson
 */
public enum LessonStep implements CommandType {
    START,
    MAIN,
    DONE,
    REPETITION,
    NEXT_ITEM,
    PREVIOUS_ITEM,
    SELECTED_ITEM,
    PREPARE_AND_PROCESS_ITEM,
    PROCESS_ITEM,
    PROCESS_SUB_ITEM,
    STEP_ACTIVATION,
    NEXT_ITEM_DEFAULT_THRESHOLD,
    PREPARE_AND_PROCESS_ITEM_DEFAULT_THRESHOLD,

}
