/*
 * Flow condition holding a mutable phrase of the given Phrase subtype; it has no constructor
 * arguments and no toString override.
 */
package city.drill.app.lesson.phrase.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;
import city.drill.app.lesson.flow.model.Phrase;

public class PhraseCondition<PHRASE extends Phrase> extends Condition {
	public PHRASE phrase;
}
