/*
 * Event payload of an id and a name, given directly or taken from a LearningUnit; toString prints
 * both unquoted.
 */
package city.drill.app.analytics.event;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.util.ClassNames;

/**
 * Identifies a {@link LearningUnit} by id and name.
 */
public class ItemEvent extends Event {

    public final String id;
    public final String name;

    public ItemEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return ClassNames.simpleName(ItemEvent.class) + "{" +
                "id=" + id +
                ", name=" + name +
                '}';
    }

    /**
     * A null unit yields an event whose id and name are both null, instead of throwing.
     */
    public ItemEvent(LearningUnit unit) {
        this(unit == null ? null : unit.id, unit == null ? null : unit.name);
    }
}
