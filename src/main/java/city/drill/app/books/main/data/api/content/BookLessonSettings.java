/*
 * Chapter content that pairs BookLessonSet lesson sets with BookTheme themes. It can be created
 * only through Builder.build(), which has no copy constructor.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.ChapterContent;

/**
 * Chapter content of lesson sets and themes
 */
public class BookLessonSettings extends ChapterContent<BookLessonSet, BookTheme> {


    private BookLessonSettings(final Builder builder) {
        super(builder);
    }

    public static final class Builder extends ChapterContentBuilder<BookLessonSet, BookTheme, BookLessonSettings.Builder, BookLessonSettings, BookLessonSettings> {

        public BookLessonSettings build() {
            return new BookLessonSettings(this);
        }
    }
}
