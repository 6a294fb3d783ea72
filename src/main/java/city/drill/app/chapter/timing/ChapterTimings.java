/*
 * Usage time tracker typed on itself, with no members of its own.
 */
package city.drill.app.chapter.timing;

import city.drill.app.domain.lesson.player.manager.session.time.UsageTimeTracker;

public class ChapterTimings extends UsageTimeTracker<ChapterTimings> {
}
