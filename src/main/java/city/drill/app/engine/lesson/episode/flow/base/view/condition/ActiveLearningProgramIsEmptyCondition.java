/*
 * A condition with no fields, identified only by its type; toString prints just its name and empty
 * braces.
 */
package city.drill.app.engine.lesson.episode.flow.base.view.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;

public class ActiveLearningProgramIsEmptyCondition extends Condition {

    @Override public String toString() {
        return "ActiveLearningProgramIsEmptyCondition{" +
                '}';
    }
}
