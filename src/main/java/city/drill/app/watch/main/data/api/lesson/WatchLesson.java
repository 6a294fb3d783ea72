/*
 * Ties the generic ChapterContent to watch lessons, typed with WatchLessonState and ThemePhrase,
 * and builds it only through its Builder.
 */
package city.drill.app.watch.main.data.api.lesson;

import city.drill.app.lesson.model.ChapterContent;

public class WatchLesson extends ChapterContent<WatchLessonState, ThemePhrase> {

    private WatchLesson(Builder builder){
        super(builder);
    }

    public final static class Builder extends ChapterContent.ChapterContentBuilder<WatchLessonState, ThemePhrase, Builder, WatchLesson, WatchLesson> {

        @Override
        public WatchLesson build() {
            return new WatchLesson(this);
        }
    }
}
