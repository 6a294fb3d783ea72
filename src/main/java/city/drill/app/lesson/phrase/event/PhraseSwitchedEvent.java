/*
 * Sticky bus message describing a move from one phrase to another: both phrases with their
 * indices, the action that caused the move and the phrase list, all fixed at construction. The
 * constructor takes each phrase followed by its index (previous phrase, previous index, current
 * phrase, current index), which is not the order the fields are declared in. toString prints
 * indices, phrases and action but leaves out the phrase list.
 */
package city.drill.app.lesson.phrase.event;

import city.drill.app.action.core.Action;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.bus.StickyMessage;

import java.util.List;

public class PhraseSwitchedEvent<PHRASE extends Phrase> extends StickyMessage {
	public final PHRASE previousPhrase;
	public final PHRASE currentPhrase;
	public final int previousPhraseIndex;
	public final int currentPhraseIndex;
	public final Action action;
	public final List<PHRASE> phrases;

	public PhraseSwitchedEvent(PHRASE previousPhrase, int previousPhraseIndex, PHRASE currentPhrase,
			int currentPhraseIndex, Action action, List<PHRASE> phrases) {
		this.previousPhrase = previousPhrase;
		this.currentPhrase = currentPhrase;
		this.previousPhraseIndex = previousPhraseIndex;
		this.currentPhraseIndex = currentPhraseIndex;
		this.action = action;
		this.phrases = phrases;
	}

	@Override
	public String toString() {
		return "PhraseSwitchedEvent{" +
				"previousPhraseIndex=" + previousPhraseIndex +
				", previousPhrase=" + previousPhrase +
				", currentPhraseIndex=" + currentPhraseIndex +
				", currentPhrase=" + currentPhrase +
				", action=" + action +
				'}';
	}
}
