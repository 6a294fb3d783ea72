/*
 * Field-less bus request whose reply is an Optional phrase, so the handler can answer with an
 * empty value when there is none.
 */
package city.drill.app.lesson.phrase.request;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

public class GetCurrentPhraseRequest<P extends Phrase> extends ActionRequest<Optional<P>> {
	@Override
	public String toString() {
		return "GetCurrentPhraseRequest" +
				"{" +
				"}";
	}
}
