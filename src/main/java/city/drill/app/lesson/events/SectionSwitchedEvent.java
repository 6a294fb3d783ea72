/*
 * A StickyMessage that carries one PhraseSelectionRequest, final after construction, which
 * toString prints under the label SectionSwitched.
 */
package city.drill.app.lesson.events;

import city.drill.app.bus.StickyMessage;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;

public class SectionSwitchedEvent extends StickyMessage {
    public final PhraseSelectionRequest section;

    public SectionSwitchedEvent(PhraseSelectionRequest section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return "SectionSwitched{" +
                "section=" + section +
                '}';
    }
}
