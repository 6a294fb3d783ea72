/*
 * Field-less flow condition, so it can be told apart only by its type; toString prints empty
 * braces for logging.
 */
package city.drill.app.lesson.phrase.condition;

import city.drill.app.action.model.lesson.flow.condition.Condition;

public class NoPhraseToProcessCondition extends Condition {
	@Override
	public String toString() {
		return "NoPhraseToProcessCondition" +
				"{" +
				"}";
	}
}
