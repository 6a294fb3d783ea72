/*
 * Bus request carrying an integer offset and expecting an Optional phrase in reply, so a handler
 * can return an empty value; the offset is set at construction and shown by toString.
 */
package city.drill.app.lesson.phrase.request;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

public class GetNeighbourPhraseRequest<P extends Phrase> extends ActionRequest<Optional<P>> {
	public final int offset;

	public GetNeighbourPhraseRequest(int offset) {
		this.offset = offset;
	}

	@Override
	public String toString() {
		return "GetNeighbourPhraseRequest" +
				"{" +
				"offset=" + offset +
				'}';
	}
}
