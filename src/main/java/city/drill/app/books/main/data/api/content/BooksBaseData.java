/*
 * A PlayerSettings type with no fields of its own for books data. Its abstract generic Builder
 * lets subclass builders, such as LearningProgressResult.Builder2, keep their own type in chained
 * calls.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.lesson.model.PlayerSettings;

public class BooksBaseData extends PlayerSettings {

    protected BooksBaseData(final BooksBaseData.Builder builder) {
        super(builder);
    }

    protected static abstract class Builder<B extends BooksBaseData.Builder, T extends BooksBaseData, T2 extends BooksBaseData> extends PlayerSettingsBaseBuilder<B, T, T2> {

        public Builder() {
        }

        /**
         * Copies the PlayerSettings fields from an existing value.
         */
        public Builder(final T2 value) {
            super(value);
        }
    }
}
