/*
 * Binds the usage time tracker to this step type, adding nothing.
 */
package city.drill.app.chapter;

import city.drill.app.domain.lesson.player.manager.session.time.UsageTimeTracker;

public class LearningModeStep extends UsageTimeTracker<LearningModeStep> {}
