/*
 * A SeriesLearningUnit with no fields of its own, kept as a separate type for books. Instances are
 * created only through Builder, which can start empty or from an existing item.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.SeriesLearningUnit;

public class BookItem extends SeriesLearningUnit {

    private BookItem(final BookItem.Builder builder) {
        super(builder);
    }

    public static class Builder extends SeriesLearningUnit.SeriesLearningUnitBaseBuilder<BookItem.Builder, BookItem, BookItem> {

        public Builder() {
        }

        public Builder(BookItem value) {
            // Copies every field of the given item through the SeriesLearningUnit builder.
            super(value);
        }

        @Override
        public BookItem build() {
            return new BookItem(this);
        }
    }
}
