/*
 * Event payload pairing a ContentType with a text and its recognition, each stored as given.
 * toString writes both strings unquoted after the name ClassNames.simpleName returns for this
 * class.
 */
package city.drill.app.analytics.event;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.util.ClassNames;

public class ContentRecognitionEvent extends Event {

	final ContentType contentType;
	final String text;
	final String recognition;

	public ContentRecognitionEvent(ContentType contentType, String text, String recognition) {
		this.contentType = contentType;
		this.text = text;
		this.recognition = recognition;
	}

	@Override
	public String toString() {
		return ClassNames.simpleName(ContentRecognitionEvent.class) + "{" +
				"contentType=" + contentType +
				", text=" + text +
				", recognition=" + recognition +
				'}';
	}
}
