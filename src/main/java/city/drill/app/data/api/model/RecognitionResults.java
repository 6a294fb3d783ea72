/*
 * Holds lists of RecognitionResult keyed by ContentType and read through ContentSelector's
 * valueFor. Both list setters of its builder pass the list through ListUtils.copyOf before handing
 * it on.
 */
package city.drill.app.data.api.model;

import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.util.ListUtils;

import java.util.List;

public class RecognitionResults extends ContentSelector<List<RecognitionResult>> {
    @Override
    public List<RecognitionResult> itemsFor(ContentType contentType) {
        // The lookup itself is in ContentSelector; this override only fixes the result type to a
        // list.
        return valueFor(contentType);
    }

    /** itemsFor under the name the phrase alternatives use. */
    public List<RecognitionResult> get(ContentType contentType) {
        return itemsFor(contentType);
    }

    private RecognitionResults(RecognitionResultsBuilder builder) {
        super(builder);
    }

    /**
     * Returns this same instance, not a copy.
     */
    public RecognitionResults self() {
        return this;
    }

    public static final class RecognitionResultsBuilder extends ContentSelector.Builder<RecognitionResultsBuilder, List<RecognitionResult>, RecognitionResults> {
        public RecognitionResultsBuilder() {
        }

        public RecognitionResults build() {
            return new RecognitionResults(this);
        }

        @Override
        public RecognitionResultsBuilder setResults(List<RecognitionResult> recognitionResults) {
            super.setResults(ListUtils.copyOf(recognitionResults));
            return this;
        }

        @Override
        public RecognitionResultsBuilder replaceResults(List<RecognitionResult> recognitionResults) {
            super.replaceResults(ListUtils.copyOf(recognitionResults));
            return this;
        }

        /**
         * Starts from an existing instance's state, so results can be set or replaced before
         * building.
         */
        public RecognitionResultsBuilder(RecognitionResults recognitionResults) {
            super(recognitionResults);
        }
    }
}
