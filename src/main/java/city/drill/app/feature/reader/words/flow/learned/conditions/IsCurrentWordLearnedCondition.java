/*
 * Condition with no fields; toString prints only its class name followed by empty braces.
 */
package city.drill.app.feature.reader.words.flow.learned.conditions;

import city.drill.app.action.model.lesson.flow.condition.Condition;

public class IsCurrentWordLearnedCondition extends Condition {

	@Override
	public String toString() {
		return "IsCurrentWordLearnedCondition{" +
				"}";
	}
}
