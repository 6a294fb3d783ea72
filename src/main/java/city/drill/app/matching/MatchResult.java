/*
 * Holds the outcome of comparing an original text with a target: a score, the texts involved,
 * lists of matched word indexes and per-word match details. Results are made either by the public
 * all-fields constructor, which leaves originalSource null, or through MatchResultBuilder, whose
 * copy constructor takes every field from an existing result so a caller can change score or
 * original and build a new one. Fields are public and mutable, and every copy path assigns list
 * references, so copies share the same lists.
 */
package city.drill.app.matching;

import city.drill.app.data.model.util.TextMatch;

import java.util.List;

public class MatchResult {

    public int score;
    public String original;
    public String target;
    public String updatedTarget;
    public List<Integer> matchedOriginalWordsIndexes;
    public List<Integer> matchedUpdatedTargetWordsIndexes;
    public List<Integer> optionallyMatchedUpdatedTargetWordsIndexes;
    public List<Integer> wrongOrderMatchedUpdatedTargetWordsIndexes;
    public List<TextMatch> matchedTargetWordsInfo;
    public String originalSource;

    /**
     * Exact equality: a score of 99 is not perfect, and only the value 100 counts.
     */
    public boolean isPerfect() {
        return score == 100;
    }

    /** True when no word matched on either side (no matched original or updated-target word indexes). */
    public boolean hasNoMatchedWords() {
        return (matchedOriginalWordsIndexes == null || matchedOriginalWordsIndexes.isEmpty())
                && (matchedUpdatedTargetWordsIndexes == null || matchedUpdatedTargetWordsIndexes.isEmpty());
    }

    /**
     * Prints score, the four text fields and three of the index lists;
     * wrongOrderMatchedUpdatedTargetWordsIndexes and matchedTargetWordsInfo are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "score=" + score +
                ", originalSource='" + originalSource + '\'' +
                ", original='" + original + '\'' +
                ", target='" + target + '\'' +
                ", updatedTarget='" + updatedTarget + '\'' +
                ", score=" + score +
                ", matchedOriginalWordsIndexes=" + matchedOriginalWordsIndexes +
                ", matchedUpdatedTargetWordsIndexes=" + matchedUpdatedTargetWordsIndexes +
                ", optionallyMatchedUpdatedTargetWordsIndexes=" + optionallyMatchedUpdatedTargetWordsIndexes +
                '}';
    }

    /**
     * Only score and original have setters, so a builder made with the no-argument constructor
     * yields a result whose other fields are null or zero; the copy constructor is how the rest is
     * carried over.
     */
    public static final class MatchResultBuilder {
        private int score;
        private String updatedTarget;
        private String originalSource;
        private String original;
        private String target;
        private List<Integer> matchedOriginalWordsIndexes;
        private List<Integer> matchedUpdatedTargetWordsIndexes;
        private List<Integer> optionallyMatchedUpdatedTargetWordsIndexes;
        private List<Integer> wrongOrderMatchedUpdatedTargetWordsIndexes;
        private List<TextMatch> matchedTargetWordsInfo;

        public MatchResultBuilder() {
        }

        public MatchResult build() {
            return new MatchResult(this);
        }

        public MatchResultBuilder setOriginal(String original) {
            this.original = original;
            return this;
        }

        public MatchResultBuilder setScore(int score) {
            this.score = score;
            return this;
        }

        /**
         * Copies field by field, including originalSource, so a result built from this keeps it;
         * the lists are shared with matchResult, not duplicated, so changes to them show in both.
         */
        public MatchResultBuilder(MatchResult matchResult) {
            this.score = matchResult.score;
            this.updatedTarget = matchResult.updatedTarget;
            this.originalSource = matchResult.originalSource;
            this.original = matchResult.original;
            this.target = matchResult.target;
            this.matchedOriginalWordsIndexes = matchResult.matchedOriginalWordsIndexes;
            this.matchedUpdatedTargetWordsIndexes = matchResult.matchedUpdatedTargetWordsIndexes;
            this.optionallyMatchedUpdatedTargetWordsIndexes = matchResult.optionallyMatchedUpdatedTargetWordsIndexes;
            this.wrongOrderMatchedUpdatedTargetWordsIndexes = matchResult.wrongOrderMatchedUpdatedTargetWordsIndexes;
            this.matchedTargetWordsInfo = matchResult.matchedTargetWordsInfo;
        }
    }

    /**
     * Takes no originalSource, so results made here have it null until a caller assigns the public
     * field.
     */
    public MatchResult(int score, String original, String target, String updatedTarget, List<Integer> matchedOriginalWordsIndexes, List<Integer> matchedUpdatedTargetWordsIndexes, List<Integer> optionallyMatchedUpdatedTargetWordsIndexes, List<Integer> wrongOrderMatchedUpdatedTargetWordsIndexes, List<TextMatch> matchedTargetWordsInfo) {
        this.score = score;
        this.original = original;
        this.target = target;
        this.updatedTarget = updatedTarget;
        this.matchedOriginalWordsIndexes = matchedOriginalWordsIndexes;
        this.matchedUpdatedTargetWordsIndexes = matchedUpdatedTargetWordsIndexes;
        this.optionallyMatchedUpdatedTargetWordsIndexes = optionallyMatchedUpdatedTargetWordsIndexes;
        this.wrongOrderMatchedUpdatedTargetWordsIndexes = wrongOrderMatchedUpdatedTargetWordsIndexes;
        this.matchedTargetWordsInfo = matchedTargetWordsInfo;
    }

    /**
     * Reached only through MatchResultBuilder.build; every field comes from the builder, so
     * building one builder twice gives two results sharing the same lists.
     */
    private MatchResult(MatchResultBuilder matchResultBuilder) {
        score = matchResultBuilder.score;
        updatedTarget = matchResultBuilder.updatedTarget;
        originalSource = matchResultBuilder.originalSource;
        original = matchResultBuilder.original;
        target = matchResultBuilder.target;
        matchedOriginalWordsIndexes = matchResultBuilder.matchedOriginalWordsIndexes;
        matchedUpdatedTargetWordsIndexes = matchResultBuilder.matchedUpdatedTargetWordsIndexes;
        optionallyMatchedUpdatedTargetWordsIndexes = matchResultBuilder.optionallyMatchedUpdatedTargetWordsIndexes;
        wrongOrderMatchedUpdatedTargetWordsIndexes = matchResultBuilder.wrongOrderMatchedUpdatedTargetWordsIndexes;
        matchedTargetWordsInfo = matchResultBuilder.matchedTargetWordsInfo;
    }
}
