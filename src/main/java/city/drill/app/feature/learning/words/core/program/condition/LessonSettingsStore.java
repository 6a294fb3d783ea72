/*
 * Condition subclass that adds nothing to Condition itself.
 */
package city.drill.app.feature.learning.words.core.program.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;

public class LessonSettingsStore extends Condition {
}
