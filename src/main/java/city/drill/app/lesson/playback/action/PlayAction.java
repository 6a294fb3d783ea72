/*
 * Base for play actions; every instance passes 1 to the Action constructor.
 */
package city.drill.app.lesson.playback.action;

import city.drill.app.action.core.Action;

public class PlayAction extends Action {
	public PlayAction() {
		super(1);
	}
}
