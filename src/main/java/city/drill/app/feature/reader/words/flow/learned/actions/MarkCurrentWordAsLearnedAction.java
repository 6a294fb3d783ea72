/*
 * Action with no fields; toString prints only the class name and empty braces.
 */
package city.drill.app.feature.reader.words.flow.learned.actions;

import city.drill.app.action.core.Action;

public class MarkCurrentWordAsLearnedAction extends Action {


	@Override
	public String toString() {
		return "MarkCurrentWordAsLearnedAction{" +
			"}";
	}
}
