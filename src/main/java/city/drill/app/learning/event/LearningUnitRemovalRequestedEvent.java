/*
 * Sticky bus message carrying the learning unit to remove; the generic parameter keeps the unit's
 * concrete type for whoever handles the event.
 */
package city.drill.app.learning.event;

import city.drill.app.bus.StickyMessage;
import city.drill.app.lesson.model.LearningUnit;

/**
 * Event requesting the removal of a learning unit.
 */
public class LearningUnitRemovalRequestedEvent<LEARNING_UNIT extends LearningUnit> extends StickyMessage {
    public final LEARNING_UNIT learningUnit;

    public LearningUnitRemovalRequestedEvent(LEARNING_UNIT learningUnit) {
        // The unit is stored as given, null included.
        this.learningUnit = learningUnit;
    }

    @Override
    public String toString() {
        return "LearningUnitRemovalRequestedEvent{" +
                "learningUnit=" + learningUnit +
                '}';
    }
}
