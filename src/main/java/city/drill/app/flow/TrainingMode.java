/*
 * Two command types usable as step identifiers in command trees.
 */
package city.drill.app.flow;

import city.drill.app.core.lesson.engine.action.command.CommandType;

public enum TrainingMode implements CommandType {


    TRAINING,
    WORD_TRANSLATION_ON_DEMAND

}
