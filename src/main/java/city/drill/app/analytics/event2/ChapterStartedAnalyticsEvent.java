/*
 * An analytics event that carries the media request and the watch lesson state of a chapter that
 * has started, and prints both in toString for logging.
 */
package city.drill.app.analytics.event2;

import city.drill.app.analytics.event.Event;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.watch.main.data.api.lesson.WatchLessonState;

public class ChapterStartedAnalyticsEvent extends Event {
    public final MediaRequest lessonSettings;
    public final WatchLessonState chapterSettings;

    public ChapterStartedAnalyticsEvent(MediaRequest lessonSettings, WatchLessonState chapterSettings) {
        this.lessonSettings = lessonSettings;
        this.chapterSettings = chapterSettings;
    }

    /**
     * The text shows both fields through their own toString, and a null field prints as "null".
     */
    @Override public String toString() {
        return "ChapterStartedAnalyticsEvent{" +
                "lessonSettings=" + lessonSettings +
                ", chapterSettings=" + chapterSettings +
                '}';
    }
}
