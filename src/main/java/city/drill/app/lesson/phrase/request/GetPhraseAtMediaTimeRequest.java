/*
 * Bus request with a public, mutable media time and an Optional phrase reply; it has no
 * constructor arguments and no toString.
 */
package city.drill.app.lesson.phrase.request;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

public class GetPhraseAtMediaTimeRequest<PHRASE extends Phrase> extends ActionRequest<Optional<PHRASE>> {
	public long mediaTime;
}
