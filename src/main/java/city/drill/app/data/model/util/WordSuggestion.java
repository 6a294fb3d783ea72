/*
 * Holds one suggested word together with the text around it in the original and target texts, two
 * flags and the alternative parts gathered so far. WordSuggestionBuilder fills a single instance,
 * and the set-prefixed setters only forward to the plain ones. toAlternative turns the suggestion
 * into an AlternativeText, optionally adding the target tail as an alternative for the suggested
 * word.
 */
package city.drill.app.data.model.util;

import city.drill.app.matching.TextVariations;
import city.drill.app.util.ClassNames;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordSuggestion {

    public static class WordSuggestionBuilder {
        /**
         * Every setter writes into this one instance, and build returns it without copying, so
         * changes after build reach a suggestion already handed out.
         */
        WordSuggestion suggestion = new WordSuggestion();

        /**
         * Strings start empty rather than null, so getFullWord and toAlternative concatenate them
         * without producing null text; the two flags start false.
         */
        public WordSuggestionBuilder() {
            originalText("");
            targetText("");
            start("");
            wordToSuggest("");
            originalTail("");
            targetTail("");
            // The default list is Collections.emptyList, which rejects add; toAlternative
            // therefore copies the list before appending to it.
            alternativeParts(Collections.<AlternativePart>emptyList());
        }

        public WordSuggestionBuilder alternativeParts(List<AlternativePart> alternativeParts) {
            suggestion.alternativeParts = alternativeParts;
            return this;
        }

        public WordSuggestion build() {
            return suggestion;
        }

        public WordSuggestionBuilder hasBuiltInAlternative(boolean hasBuiltInAlternative) {
            suggestion.hasBuiltInAlternative = hasBuiltInAlternative;
            return this;
        }

        public WordSuggestionBuilder originalTail(String originalTail) {
            suggestion.originalTail = originalTail;
            return this;
        }

        public WordSuggestionBuilder originalText(String originalText) {
            suggestion.originalText = originalText;
            return this;
        }

        public WordSuggestionBuilder start(String start) {
            suggestion.start = start;
            return this;
        }

        public WordSuggestionBuilder targetHadExtraWords(boolean targetHadExtraWords) {
            suggestion.targetHadExtraWords = targetHadExtraWords;
            return this;
        }

        public WordSuggestionBuilder targetTail(String targetTail) {
            suggestion.targetTail = targetTail;
            return this;
        }

        public WordSuggestionBuilder targetText(String targetText) {
            suggestion.targetText = targetText;
            return this;
        }

        public WordSuggestionBuilder wordToSuggest(String wordToSuggest) {
            suggestion.wordToSuggest = wordToSuggest;
            return this;
        }

        // The setters under the names the word matcher uses.

        public WordSuggestionBuilder setOriginalText(String originalText) {
            return originalText(originalText);
        }

        public WordSuggestionBuilder setTargetText(String targetText) {
            return targetText(targetText);
        }

        public WordSuggestionBuilder setHasExtraWords(boolean hasExtraWords) {
            return targetHadExtraWords(hasExtraWords);
        }

        /** The text before the word to suggest. */
        public WordSuggestionBuilder setSuggestion(String start) {
            return start(start);
        }

        /** The word to suggest. */
        public WordSuggestionBuilder setNextChunk(String nextChunk) {
            return wordToSuggest(nextChunk);
        }

        public WordSuggestionBuilder setOriginalTail(String originalTail) {
            return originalTail(originalTail);
        }

        public WordSuggestionBuilder setTargetTail(String targetTail) {
            return targetTail(targetTail);
        }

        public WordSuggestionBuilder setHasBuiltInAlternative(boolean hasBuiltInAlternative) {
            return hasBuiltInAlternative(hasBuiltInAlternative);
        }

        public WordSuggestionBuilder setAlternativeParts(List<AlternativePart> alternativeParts) {
            return alternativeParts(alternativeParts);
        }
    }

    public String start;
    public String wordToSuggest;
    public String originalTail;
    public String targetTail;
    public boolean targetHadExtraWords;
    public boolean hasBuiltInAlternative;
    public List<AlternativePart> alternativeParts;
    public String originalText;
    public String targetText;

    /**
     * Without fullText the result's text is start, wordToSuggest and originalTail joined, with the
     * parts left as they are. With fullText the suggested word also gets the target tail as a
     * variation, or * when the tail has no words, and a part linking the two is appended.
     */
    public AlternativeText toAlternative(boolean fullText) {

        String suggestedText = wordToSuggest;

        String suggestedTargetTail = targetTail;
        String[] suggestedTargetsTail = StringUtils.splitWords(suggestedTargetTail);
        List<AlternativePart> updatedAlternativeParts = alternativeParts;
        if(fullText) {
            TextVariations[] originalTokens = WordMatcher.tokenize(suggestedText);
            // A single-token word is used whole; otherwise the text is passed through
            // WordMatcher.stripWildcardsFromTokens first.
            TextVariations originalTokensVariations = new TextVariations(originalTokens.length == 1 ? suggestedText : WordMatcher.stripWildcardsFromTokens(suggestedText, originalTokens));
            String tailText;
            if(suggestedTargetsTail.length == 0) {
                tailText = "*";
            } else {
                // Trims the tail so it spans from its first word's start to its last word's end.
                tailText = suggestedTargetTail.substring(StringUtils.getWordStart(suggestedTargetTail, suggestedTargetsTail, 0), StringUtils.getWordEnd(suggestedTargetTail, suggestedTargetsTail, suggestedTargetsTail.length - 1));
            }

            // Counts the original tokens before the suggested word, so originalText must be at
            // least as long as originalTail and wordToSuggest together. With 20 characters, a
            // 5-character tail and a 4-character word, the first 11 characters are tokenized.
            int originalStart = WordMatcher.tokenize(originalText.substring(0, originalText.length() - originalTail.length() - suggestedText.length())).length;
            TextVariations.VariationsBuilder text2 = new TextVariations.VariationsBuilder(originalTokensVariations);
            text2.addVariation(tailText);
            suggestedText = text2.build().text;

            // Counts the target tokens before the tail; the tail must not be longer than
            // targetText.
            int startIndex = WordMatcher.tokenize(targetText.substring(0, targetText.length() - suggestedTargetTail.length())).length;
            // The part's number is the token count of start, and its two ranges cover the
            // suggested tokens and the tail tokens.
            AlternativePart alternativePart = new AlternativePart(
                    WordMatcher.tokenize(start).length,
                    new TextMatch(
                            originalStart,
                            originalStart + originalTokens.length - 1,
                            originalTokensVariations.text
                    ),
                    new TextMatch(
                            startIndex,
                            startIndex + WordMatcher.tokenize(tailText).length - 1,
                            tailText
                    )
            );
            updatedAlternativeParts = new ArrayList<>(updatedAlternativeParts);
            updatedAlternativeParts.add(alternativePart);
        }
        return new AlternativeText(originalText, targetText, start + suggestedText + originalTail, updatedAlternativeParts);
    }

    public String getText(boolean full) {
        // Returns the full text, start plus word, whenever the target had extra words, even if
        // full is false.
        return (targetHadExtraWords || full) ? getFullWord() : wordToSuggest;
    }

    public String getFullWord() {
        return start + wordToSuggest;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(ClassNames.nameOf(WordSuggestion.class)) .append("{");
        sb.append("start='").append(start).append("'");
        sb.append(", wordToSuggest='").append(wordToSuggest).append("'");
        sb.append(", originalTail='").append(originalTail).append("'");
        sb.append(", targetTail='").append(targetTail).append("'");
        sb.append(", targetHadExtraWords=").append(targetHadExtraWords);
        sb.append(", hasBuiltInAlternative=").append(hasBuiltInAlternative);
        sb.append(", originalText=").append(originalText);
        sb.append(", targetText=").append(targetText);
        // A null list prints as [] while a set list prints its own brackets inside these; the two
        // texts are printed without quotes.
        sb.append(", alternativeParts=[").append(alternativeParts == null ? "" : alternativeParts).append("]");
        sb.append("}");
        return sb.toString();
    }
}
