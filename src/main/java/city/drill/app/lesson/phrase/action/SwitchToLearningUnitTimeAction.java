/*
 * Action that carries one media time, fixed at construction and printed by toString.
 */
package city.drill.app.lesson.phrase.action;

import city.drill.app.action.core.Action;

public class SwitchToLearningUnitTimeAction extends Action {
	public final long mediaTime;

	public SwitchToLearningUnitTimeAction(long mediaTime) {
		this.mediaTime = mediaTime;
	}

	@Override
	public String toString() {
		return "SwitchToLearningUnitTimeAction" +
				"{" +
				"mediaTime=" + mediaTime +
				'}';
	}
}
