/*
 * Lesson results for a book: BookItem as the unit and PhraseResultData as the per-phrase entry. It
 * also holds the last lesson schedule, which is carried only in memory.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.LessonResult;
import city.drill.app.lesson.model.LessonSchedule;

public class BooksLessonResults extends LessonResult<BookItem, PhraseResultData> {

    /**
     * Transient, excluded from serialization
     */
    public final transient LessonSchedule lastLessonSettings;

    @Override
    protected String describeFields() {
        // Lists lastLessonSettings first, then the parent's fields.
        StringBuilder builder = new StringBuilder();

        builder
                .append("lastLessonSettings=").append(lastLessonSettings)
                .append(", ").append(super.describeFields());

        return builder.toString();
    }

    private BooksLessonResults(final BooksLessonResults.Builder builder) {
        super(builder);
        lastLessonSettings = builder.lastLessonSettings;
    }

    @Override
    protected String getTypeName() {
        // A fixed name used by the parent in place of a derived class name.
        return "BooksLessonResults";
    }

    public static final class Builder extends LessonResultBuilder<BookItem, PhraseResultData, Builder, BooksLessonResults> {
        LessonSchedule lastLessonSettings;


        /**
         * Optional; it stays null if never set. Returns the builder for chaining.
         */
        public Builder setLastLessonSettings(LessonSchedule value) {
            lastLessonSettings = value;
            return this;
        }

        @Override
        public BooksLessonResults build() {
            return new BooksLessonResults(this);
        }
    }
}
