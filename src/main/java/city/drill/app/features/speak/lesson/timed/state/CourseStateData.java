/*
 * State type for timed courses; it reuses usage-time tracking unchanged.
 */
package city.drill.app.features.speak.lesson.timed.state;

import city.drill.app.domain.lesson.player.manager.session.time.UsageTimeTracker;

public class CourseStateData extends UsageTimeTracker<CourseStateData> {}
