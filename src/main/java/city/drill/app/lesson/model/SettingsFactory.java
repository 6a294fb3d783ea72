/*
 * Contract that maps a MessageType command name to a LearningProgram through createBinding.
 */
package city.drill.app.lesson.model;

import city.drill.app.actions.MessageType;
import city.drill.app.learning.program.LearningProgram;

public interface SettingsFactory {

    LearningProgram createBinding(MessageType commandName);
}
