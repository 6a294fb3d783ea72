/*
 * Bus request that carries one phrase, set once at construction, and expects a Boolean reply about
 * it; toString includes the phrase.
 */
package city.drill.app.lesson.phrase.request;

import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.ActionRequest;

public class CheckMaySwitchToPhraseRequest<PHRASE extends Phrase> extends ActionRequest<Boolean> {
	public final PHRASE phrase;

	public CheckMaySwitchToPhraseRequest(PHRASE phrase) {
		this.phrase = phrase;
	}

	@Override
	public String toString() {
		return "CheckMaySwitchToPhraseRequest" +
				"{" +
				"phrase=" + phrase +
				'}';
	}
}
