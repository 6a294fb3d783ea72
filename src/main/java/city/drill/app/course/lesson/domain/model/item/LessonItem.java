/*
 * A lesson item whose usage-time tracking comes entirely from UsageTimeTracker, which is typed by
 * the item itself.
 */
package city.drill.app.course.lesson.domain.model.item;

import city.drill.app.domain.lesson.player.manager.session.time.UsageTimeTracker;

public class LessonItem extends UsageTimeTracker<LessonItem> {
}
