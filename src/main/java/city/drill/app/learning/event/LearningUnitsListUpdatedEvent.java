/*
 * Sticky bus message carrying a list of learning units, exposed only as a read-only view.
 */
package city.drill.app.learning.event;

import city.drill.app.bus.StickyMessage;
import city.drill.app.lesson.model.LearningUnit;

import java.util.Collections;
import java.util.List;

/**
 * Event carrying the updated list of learning units.
 */
public class LearningUnitsListUpdatedEvent<LEARNING_UNIT extends LearningUnit> extends StickyMessage {
    public final List<LEARNING_UNIT> learningUnitsList;

    public LearningUnitsListUpdatedEvent(List<LEARNING_UNIT> learningUnitsList) {
        // unmodifiableList wraps rather than copies, so handlers cannot change the list but later
        // changes to the sender's list still show through; a null list throws NullPointerException
        // here.
        this.learningUnitsList = Collections.unmodifiableList(learningUnitsList);
    }

    @Override
    public String toString() {
        return "LearningUnitsListUpdatedEvent{" +
                "learningUnitsList=" + learningUnitsList +
                '}';
    }
}
