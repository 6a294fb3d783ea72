/*
 * Holds a recognition result whose alternatives are BaseItem values. Changes go through
 * RecognitionResultBuilder, and clone builds a fresh instance from a builder seeded with this
 * result.
 */
package city.drill.app.data.api.model;

import city.drill.app.util.ListUtils;

public class RecognitionResult extends RecognizableItem<BaseItem> {
    RecognitionResult(RecognitionResultBuilder builder) {
        super(builder);
    }

    @Override
    public RecognitionResult clone() {
        return new RecognitionResultBuilder(this).build();
    }

    public static class RecognitionResultBuilder extends RecognizableItem.Builder<RecognitionResultBuilder, RecognitionResult, BaseItem> {
        public RecognitionResultBuilder() {
        }

        /**
         * Creates the list when needed, then hands the item, the list and
         * BaseItem.EQUALS_COMPARATOR to ListUtils.addUnique.
         */
        public RecognitionResultBuilder addAlternative(BaseItem recognitionAlternative) {
            ensureAlternatives();
            ListUtils.addUnique(recognitionAlternative, recognitionAlternatives, BaseItem.EQUALS_COMPARATOR);
            self();
            return this;
        }

        public RecognitionResult build() {
            return new RecognitionResult(this);
        }

        public boolean hasAlternatives() {
            return !ListUtils.isEmpty(recognitionAlternatives);
        }

        /**
         * Keeps the alternative's position: the match found with EQUALS_COMPARATOR is overwritten
         * in place, and with no match indexOf gives -1 and an IllegalArgumentException is thrown.
         */
        public RecognitionResultBuilder replaceAlternative(BaseItem recognitionAlternative) {
            ensureAlternatives();
            final int index = ListUtils.indexOf(recognitionAlternative, recognitionAlternatives, BaseItem.EQUALS_COMPARATOR);
            if (index == -1) {
                throw new IllegalArgumentException("Can't find recognition alternative");
            }

            recognitionAlternatives.set(index, recognitionAlternative);
            return this;
        }

        public RecognitionResultBuilder(RecognitionResult recognitionResult) {
            super(recognitionResult);
        }
    }
}
