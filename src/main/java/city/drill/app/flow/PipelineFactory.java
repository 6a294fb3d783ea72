/*
 * Builds one combined action for a display item. It highlights the item in the top view and the
 * bottom view, then turns on highlighting translation for the content at the active position.
 */
package city.drill.app.flow;

import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.action.core.Action;
import city.drill.app.core.lesson.engine.action.sequence.combined.CombinedNoInterruptAction;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.feature.reader.words.flow.highlighting.actions.ActivateWordHighlightingTranslation;
import city.drill.app.feature.learning.words.core.highlight.action.HighlightWordInViewTextAction;

import static city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition.BOTTOM;
import static city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition.TOP;

public class PipelineFactory {

    public static Action createPipeline(DisplayItem item, ContentType currentTop, ContentType currentBottom, ActiveLearningPosition position){
        return new CombinedNoInterruptAction(
                new HighlightWordInViewTextAction(item, currentTop, TOP, true),
                new HighlightWordInViewTextAction(item, currentBottom, BOTTOM, true),
                new ActivateWordHighlightingTranslation(position == TOP ? currentTop : currentBottom, position));
    }
}
