/*
 * Field-less bus request whose reply type is a list of phrases of the requested Phrase subtype.
 */
package city.drill.app.lesson.phrase.request;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.ActionRequest;

import java.util.List;

public class GetCurrentPhrasesRequest<P extends Phrase> extends ActionRequest<List<P>> {
	@Override
	public String toString() {
		return "GetCurrentPhrasesRequest" +
				"{" +
				"}";
	}
}
