/*
 * An immutable StickyMessage that carries four long time values for the current and total chapter
 * and learning unit. toString prints all four by name.
 */
package city.drill.app.core.lesson.impl.player.session.timing.event;

import city.drill.app.bus.StickyMessage;

public class ChapterTimeUpdated extends StickyMessage{
    public final long currentChapterTime;
    public final long currentLearningUnitTime;
    public final long totalLearningUnitTime;
    public final long totalChapterTime;

    /**
     * The constructor takes its arguments in field order. The current values come chapter first,
     * then learning unit, while the totals come learning unit first, then chapter.
     */
    public ChapterTimeUpdated(long currentChapterTime, long currentLearningUnitTime, long totalLearningUnitTime, long totalChapterTime) {
        this.currentChapterTime = currentChapterTime;
        this.currentLearningUnitTime = currentLearningUnitTime;
        this.totalLearningUnitTime = totalLearningUnitTime;
        this.totalChapterTime = totalChapterTime;
    }

    @Override
    public String toString() {
        return "ChapterTimeUpdated{currentChapterTime=" + currentChapterTime
                + ", currentLearningUnitTime=" + currentLearningUnitTime
                + ", totalLearningUnitTime=" + totalLearningUnitTime
                + ", totalChapterTime=" + totalChapterTime + "}";
    }
}
