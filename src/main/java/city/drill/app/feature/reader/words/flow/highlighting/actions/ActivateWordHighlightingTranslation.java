/*
 * Action whose two payload fields are a content type and an ActiveLearningPosition; toString
 * prints both for logging.
 */
package city.drill.app.feature.reader.words.flow.highlighting.actions;

import city.drill.app.action.core.Action;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;

public class ActivateWordHighlightingTranslation extends Action {

	public final ContentType	contentType;
	public final ActiveLearningPosition	displayType;

	public ActivateWordHighlightingTranslation(ContentType contentType, ActiveLearningPosition displayType) {
		this.contentType = contentType;
		this.displayType = displayType;
	}

	@Override
	public String toString() {
		return "ActivateWordHighlightingTranslation{" +
				"contentType=" + contentType +
				", displayType=" + displayType +
				"}";
	}
}
