/*
 * A sticky message carrying text for the view, together with its language, the words to highlight,
 * a transparency flag and a display position.
 */
package city.drill.app.engine.lesson.episode.flow.base.view.event;

import city.drill.app.k0.l.c.b.x.position.ActiveLearningPositionType;
import city.drill.app.bus.StickyMessage;

import java.util.Set;

public class ViewStateTextUpdatedEvent extends StickyMessage {
    public final CharSequence text;
    public final String language;
    public final Set<String> wordsToHighlight;
    public final boolean transparent;
    public final ActiveLearningPositionType displayType;

    public ViewStateTextUpdatedEvent(CharSequence text,
                                     String language,
                                     Set<String> wordsToHighlight,
                                     boolean transparent,
                                     ActiveLearningPositionType displayType) {
        this.text = text;
        this.language = language;
        // The set is stored as passed, so later changes made by the sender are seen by receivers.
        this.wordsToHighlight = wordsToHighlight;
        this.transparent = transparent;
        this.displayType = displayType;
    }


    @Override
    public String toString() {
        // Quotes the text, the language and the set, and prints the set through its own toString.
        return "ViewStateTextUpdatedEvent{" +
                "text='" + text + '\'' +
                ", language='" + language + '\'' +
                ", wordsToHighlight='" + wordsToHighlight + '\'' +
                ", transparent=" + transparent +
                ", displayType=" + displayType +
                '}';
    }
}
