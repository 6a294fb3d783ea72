/*
 * Immutable record of one chapter: a time value, the moment it started and its number. The
 * constructor is private, so instances come only from ChapterResultBuilder. Callers chain any of
 * the three setters and then call build, which copies the builder's current values and leaves 0 or
 * null for anything not set.
 */
package city.drill.app.lesson.model;

import org.threeten.bp.ZonedDateTime;

public class ChapterResult {

    public final long chapterTime;                                              // The chapter time.
    public final ZonedDateTime chapterStartedTime;                                          // The chapter start time.
    public final int chapterNumber;                                             // The chapter number.

    private ChapterResult(ChapterResultBuilder builder) {
        this.chapterTime = builder.chapterTime;
        this.chapterStartedTime = builder.chapterStartedTime;
        this.chapterNumber = builder.chapterNumber;
    }

    @Override
    public String toString() {
        return "ChapterResultData{" +
                "chapterTime=" + chapterTime +
                ", chapterStartedTime=" + chapterStartedTime +
                ", chapterNumber=" + chapterNumber +
                '}';
    }

    public static final class ChapterResultBuilder {
        private long chapterTime;
        private ZonedDateTime chapterStartedTime;
        private int chapterNumber;

        public ChapterResultBuilder setChapterTime(long chapterTime) {
            this.chapterTime = chapterTime;
            return this;
        }

        public ChapterResultBuilder setChapterStartedTime(ZonedDateTime chapterStartedTime) {
            this.chapterStartedTime = chapterStartedTime;
            return this;
        }

        public ChapterResultBuilder setChapterNumber(int chapterNumber) {
            this.chapterNumber = chapterNumber;
            return this;
        }

        /**
         * Each call returns a new result from the current builder values, so one builder can be
         * reused and later setter calls do not change results already built.
         */
        public ChapterResult build() {
            return new ChapterResult(this);
        }
    }
}
