/*
 * Play action that names only a content type and carries no word; toString prints that type.
 */
package city.drill.app.lesson.playback.action;

import city.drill.app.k0.l.c.b.content.ContentType;

public class PlayCurrentWordFragmentAction extends PlayAction {
	public final ContentType contentType;

	public PlayCurrentWordFragmentAction(ContentType contentType) {
		this.contentType = contentType;
	}

	@Override
	public String toString() {
		return "PlayCurrentWordFragmentAction{" +
				"contentType=" + contentType +
				'}';
	}
}
