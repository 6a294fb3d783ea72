/*
 * Chapter lesson data whose entries are LearningProgressResult values, built through Builder.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.ChapterData;

/**
 * Chapter lessons
 */
public class BookLessonSet extends ChapterData<LearningProgressResult> {
    protected BookLessonSet(final BookLessonSet.Builder builder) {
        super(builder);
    }

    @Override
    public BookLessonSet clone() {
        // Makes the copy by feeding this set through Builder, so the copy has the same fields
        // through the builder path and is typed as BookLessonSet.
        return new Builder(this).build();
    }

    public static class Builder extends ChapterDataBuilder<BookLessonSet.Builder, LearningProgressResult, BookLessonSet, BookLessonSet> {

        public Builder() {
        }

        public Builder(BookLessonSet book) {
            super(book);
        }

        @Override
        public BookLessonSet build() {
            return new BookLessonSet(this);
        }
    }
}
