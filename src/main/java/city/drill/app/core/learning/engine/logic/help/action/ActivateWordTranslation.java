/*
 * Action that only carries the display position type for a word translation; it holds no logic,
 * and toString prints that field.
 */
package city.drill.app.core.learning.engine.logic.help.action;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPositionType;

public class ActivateWordTranslation extends Action {

    public final ActiveLearningPositionType displayType;

    public ActivateWordTranslation(ActiveLearningPositionType displayType) {
        this.displayType = displayType;
    }

    @Override
    public String toString() {
        return "ActivateWordTranslation{"
                + "displayType=" + displayType
                + "}";
    }
}
