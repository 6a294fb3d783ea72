/*
 * Field-less action with no data of its own, so handlers can tell it apart only by its type;
 * toString prints empty braces.
 */
package city.drill.app.lesson.phrase.action;

import city.drill.app.action.core.Action;

public class SwitchToPreviousSequentialPhraseAction extends Action {

	@Override
	public String toString() {
		return "SwitchToPreviousSequentialPhraseAction" +
				"{" +
				"}";
	}

}
