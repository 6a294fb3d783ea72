/*
 * Chapter settings for books that carry a learning program and a format version on top of
 * BooksBaseData. Builder2 holds the shared fields and returns self() from each setter, so subclass
 * builders keep their own type in chains. Builder is the concrete form that builds this class.
 */
package city.drill.app.books.main.data.api.content;

import city.drill.app.learning.program.LearningProgram;

public class LearningProgressResult extends BooksBaseData {

    public final LearningProgram learningProgram;

    /** Format version of these chapter settings, set by whoever builds them. */
    public final int version;

    private LearningProgressResult() {
        // With an empty builder, learningProgram is null and version is 0.
        this(new Builder());
    }

    @Override
    protected String describeFields() {
        StringBuilder builder = new StringBuilder();

        // Prints the learning program before the parent's fields.
        builder
                .append(", learningProgram=").append(learningProgram)
                .append(", ").append(super.describeFields());

        return builder.toString();
    }

    protected LearningProgressResult(final LearningProgressResult.Builder2 builder) {
        super(builder);
        learningProgram = builder.learningProgram;
        version = builder.version;
    }

    /**
     * B is the concrete builder type returned from setters. T and T2 are the built and source
     * types that the BooksBaseData builder passes along.
     */
    public static abstract class Builder2<B extends LearningProgressResult.Builder2, T extends LearningProgressResult, T2 extends LearningProgressResult> extends BooksBaseData.Builder<B, T, T2> {
        LearningProgram learningProgram;
        int version;

        protected Builder2() {
        }

        public B setLearningProgram(LearningProgram learningProgram) {
            this.learningProgram = learningProgram;
            // self() returns the builder as B, so a chain keeps the concrete builder type.
            return self();
        }

        public B version(int version) {
            this.version = version;
            return self();
        }

        /**
         * Copies the parent's fields first, then learningProgram and version from the given value.
         */
        protected Builder2(T2 value) {
            super(value);
            learningProgram = value.learningProgram;
            version = value.version;
        }
    }

    public static class Builder extends LearningProgressResult.Builder2<Builder, LearningProgressResult, LearningProgressResult> {

        public Builder() {
        }

        public Builder(LearningProgressResult value) {
            super(value);
        }

        @Override
        public LearningProgressResult build() {
            // The constructor takes any Builder2, so this plain Builder feeds it directly.
            return new LearningProgressResult(this);
        }
    }
}
