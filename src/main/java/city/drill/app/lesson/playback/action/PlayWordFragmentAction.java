/*
 * Play action pairing a word of some BilingualText type with a content type; both are fixed at
 * construction and printed by toString.
 */
package city.drill.app.lesson.playback.action;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.core.learning.engine.logic.words.BilingualText;

public class PlayWordFragmentAction<T extends BilingualText> extends PlayAction {
	public final T word;
	public final ContentType contentType;

	public PlayWordFragmentAction(T word, ContentType contentType) {
		this.word = word;
		this.contentType = contentType;
	}

	@Override
	public String toString() {
		return "PlayWordFragmentAction{" +
				"word=" + word +
				", contentType=" + contentType +
				'}';
	}
}
