/*
 * Carries two alternative strings, their updated forms and a flag telling whether the updated
 * forms differ, all as public mutable fields. The nested AlternativeBuilder fills one instance
 * field by field, and each setter returns the builder so calls chain until build. The set-prefixed
 * setters only forward to the plain ones. toString renders every field for logging.
 */
package city.drill.app.data.model.util;

import city.drill.app.util.ClassNames;

public class AlternativePair {
    public String firstAlternative;
    public String secondAlternative;
    public String updatedFirstAlternative;
    public String updatedSecondAlternative;
    /**
     * Left false unless a builder call sets it, since the builder starts from a freshly
     * constructed pair.
     */
    public boolean differentUpdatedAlternatives;

    /**
     * All setters write into the single pair created with the builder, and build hands out that
     * same object without copying. A setter called after build therefore changes a pair already
     * returned, so each pair needs its own builder.
     */
    public static class AlternativeBuilder {
        AlternativePair alternative = new AlternativePair();

        public AlternativePair build() {
            return alternative;
        }

        public AlternativeBuilder differentUpdatedAlternatives(boolean differentUpdatedAlternatives) {
            alternative.differentUpdatedAlternatives = differentUpdatedAlternatives;
            return this;
        }

        public AlternativeBuilder firstAlternative(String firstAlternative) {
            alternative.firstAlternative = firstAlternative;
            return this;
        }

        public AlternativeBuilder secondAlternative(String secondAlternative) {
            alternative.secondAlternative = secondAlternative;
            return this;
        }

        public AlternativeBuilder updatedFirstAlternative(String updatedFirstAlternative) {
            alternative.updatedFirstAlternative = updatedFirstAlternative;
            return this;
        }

        public AlternativeBuilder updatedSecondAlternative(String updatedSecondAlternative) {
            alternative.updatedSecondAlternative = updatedSecondAlternative;
            return this;
        }

        // The setters under the names the word matcher uses: the sources are the alternatives
        // as given, the alternatives the merged results.

        public AlternativeBuilder setFirstSource(String firstSource) {
            return firstAlternative(firstSource);
        }

        public AlternativeBuilder setSecondSource(String secondSource) {
            return secondAlternative(secondSource);
        }

        public AlternativeBuilder setFirstAlternative(String firstAlternative) {
            return updatedFirstAlternative(firstAlternative);
        }

        public AlternativeBuilder setSecondAlternative(String secondAlternative) {
            return updatedSecondAlternative(secondAlternative);
        }

        public AlternativeBuilder setHasDifferences(boolean hasDifferences) {
            return differentUpdatedAlternatives(hasDifferences);
        }
    }

    @Override
    public String toString() {
        // Fields are appended as they are, so a null string reads as firstAlternative='null'. The
        // leading class name comes from ClassNames.nameOf.
        final StringBuilder sb = new StringBuilder(ClassNames.nameOf(AlternativePair.class)) .append("{");
        sb.append("firstAlternative='").append(firstAlternative).append("'");
        sb.append(", secondAlternative='").append(secondAlternative).append("'");
        sb.append(", updatedFirstAlternative='").append(updatedFirstAlternative).append("'");
        sb.append(", updatedSecondAlternative='").append(updatedSecondAlternative).append("'");
        sb.append(", differentUpdatedAlternatives=").append(differentUpdatedAlternatives);
        sb.append("}");
        return sb.toString();
    }
}
