/*
 * An immutable action that asks the view to show the text of one content type at a display
 * position, with flags for adding neighbouring text parts and for making the text transparent.
 */
package city.drill.app.engine.lesson.episode.flow.base.view.action;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPositionType;

public class SetViewTextAction extends Action {
    public final ContentType contentType;
    public final boolean appendPreviousAndNextTextParts;
    public final boolean transparentText;
    public final ActiveLearningPositionType displayType;

    public SetViewTextAction(ContentType contentType, ActiveLearningPositionType displayType) {
        // The short form sets both flags to false.
        this(contentType, false, false, displayType);
    }

    public SetViewTextAction(ContentType contentType,
                             boolean appendPreviousAndNextTextParts,
                             boolean transparentText,
                             ActiveLearningPositionType displayType) {
        this.contentType = contentType;
        this.appendPreviousAndNextTextParts = appendPreviousAndNextTextParts;
        this.transparentText = transparentText;
        this.displayType = displayType;
    }

    @Override public String toString() {
        // Prints all four fields, so logs show which flags were set.
        return "SetViewTextAction{" +
                "contentType=" + contentType +
                ", appendPreviousAndNextTextParts=" + appendPreviousAndNextTextParts +
                ", transparentText=" + transparentText +
                ", displayType=" + displayType +
                '}';
    }
}
