/*
 * Matches an expected text against recognized or typed words and turns the match into scores,
 * next-word suggestions and merged alternative texts. The expected text is split into
 * TextVariations tokens that record their character offsets and may carry dictionary alternatives,
 * "*" wildcard entries and "|"/"/"-delimited groups. runMatcher does the core matching and is run
 * in one or both directions, keeping the higher score; applyIgnorePolicy can then drop a trailing
 * run of optionally matched words. The suggestion and alternative builders walk the parallel lists
 * of matched original and target word indexes and cut the texts at offsets from
 * getTokenStart/getTokenEnd. The outer class keeps no instance state; only matchCache is shared
 * between calls, and every access to it is synchronized on the cache object.
 */
package city.drill.app.data.model.util;

import city.drill.app.data.api.model.BaseItem;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.MatchSummary;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.matching.TextVariations;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.LruCache;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.ValueHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class WordMatcher {
    /**
     * A word that begins with "|" or "/" opens a grouped token in tokenizeWithDictionary; the
     * words up to the closing one are merged into a single token.
     */
    static final Pattern leadingSeparatorPattern = Pattern.compile("^[|\\/]");
    /**
     * Closes a group: the word must end in two characters from "|" and "/", and the character
     * before that pair must not be a backslash; for example a word ending in "||" closes the
     * group, while one ending in a backslash followed by "||" does not.
     */
    static final Pattern trailingSeparatorPattern = Pattern.compile("(?<![\\\\])[|\\/]{2}$");
    /**
     * Holds up to 1000 findWordMatchLocation results keyed by CacheKey. Misses are stored as
     * TextMatch.EMPTY, so a cached "no match" can be told apart from an absent entry; reads and
     * writes both synchronize on this object.
     */
    static final LruCache<CacheKey, TextMatch> matchCache = new LruCache<>(1000);

    /**
     * Runs the matcher in the requested direction first and runs the opposite direction only when
     * the first score differs from the number of target tokens. When that second run is skipped,
     * both variables hold the same result.
     */
    public static MatchResult matchBothDirections(boolean includeTranslationAlternatives, final String target, final TextVariations[] targetTokens, final String recognizedText, final String[] recognizedWords, final RelatedItemsDictionary relatedWordsMap) {
        MatchResult resultFromX = runMatcher(target, targetTokens, recognizedText, recognizedWords, includeTranslationAlternatives, relatedWordsMap);
        MatchResult resultFromY = resultFromX.score != targetTokens.length ?
                runMatcher(target, targetTokens, recognizedText, recognizedWords, !includeTranslationAlternatives, relatedWordsMap) :
                resultFromX;

        // On a tie the first direction's result is kept, because only a strictly higher second
        // score replaces it.
        return resultFromX.score < resultFromY.score ?
                resultFromY : resultFromX;
    }

    /**
     * Runs the sequence match forward and then backward and keeps the higher score; on a tie the
     * forward summary wins.
     */
    public static MatchSummary matchWordSequencesBothWays(final TextVariations[] originalTokens, final TextVariations[] recognizedTokens) {
        MatchSummary resultFromX = matchWordSequencesOneWay(originalTokens, recognizedTokens, false);
        MatchSummary resultFromY = matchWordSequencesOneWay(originalTokens, recognizedTokens, true);

        return resultFromX.score < resultFromY.score ? resultFromY : resultFromX;
    }

    /**
     * Greedily pairs original tokens with recognized tokens whose first variation is equal
     * ignoring case, walking the original tokens forward or, when the flag is set, backward. Each
     * hit moves the search start one slot past the matched recognized token, so matches never
     * cross. A "*" original token gets an extra check, described below, before it is accepted. The
     * returned index lists always ascend in original order, whichever direction was walked.
     */
    public static MatchSummary matchWordSequencesOneWay(final TextVariations[] originalTokens, final TextVariations[] recognizedTokens, boolean includeTranslationAlternatives) {
        // Step direction: -1 walking backward, +1 walking forward.
        int add = includeTranslationAlternatives ? -1 : 1;
        ValueHolder<Integer> foundCount = new ValueHolder<>(0);
        // A backward walk starts searching from the last recognized token, and a forward walk
        // starts from the first.
        ValueHolder<Integer> prevIndexHolder = new ValueHolder<>(includeTranslationAlternatives ? (recognizedTokens.length - 1) : 0);
        final List<Integer> matchedOriginalWordsIndexes = new ArrayList<>();
        final List<Integer> matchedRecognizedWordsIndexes = new ArrayList<>();
        // The offset is added to a matched recognized index to get the next search start, one slot
        // further in the walking direction.
        int offset = add;

        // Each element is an (index, token) pair over the original tokens; the direction flag is
        // passed along so the walk order follows it.
        ArrayUtils.indexedPairs(originalTokens, includeTranslationAlternatives)
                .toBlocking().forEach(i -> {
                    final TextVariations originalToken = i.second;
                    // Gives -1 when no recognized token from the current start onward, in the
                    // walking direction, has an equal first variation.
                    int matchingWordIndex = findMatchingWordIndex(originalToken, recognizedTokens, prevIndexHolder.getValue(), includeTranslationAlternatives);

                    // if is matched
                    if (matchingWordIndex != -1) {
                        // A matched wildcard is only provisionally valid. The block below scans
                        // the recognized tokens back toward the previous match, and the wildcard
                        // is rejected if any of those tokens could instead match an original token
                        // later in the walk.
                        final ValueHolder<Boolean> isValid = new ValueHolder<>(!isWildcard(originalToken.getFirstVariation()));

                        // check for probable incorrect match at the next iteration
                        if (!isValid.getValue()) {
                            // get last matched position
                            int prevMatchedPos = !matchedRecognizedWordsIndexes.isEmpty() ? matchedRecognizedWordsIndexes.get(includeTranslationAlternatives ? 0 : (matchedOriginalWordsIndexes.size() - 1)) : -1;
                            // is matching word available for the next iteration
                            ValueHolder<Boolean> isChoiceAvailable = new ValueHolder<>(false);

                            // try to find similar token between previous iterations' token matched position and before next iterations' potential position
                            ArrayUtils.indexedPairsFrom(recognizedTokens, matchingWordIndex - offset, !includeTranslationAlternatives)
                                    // match only unused tokens
                                    .takeWhile(x -> !isChoiceAvailable.getValue() && x.first != prevMatchedPos)
                                    // try to find matching words for the next iteration at this position
                                    .doOnNext(x -> isChoiceAvailable.setValue(findMatchingWordIndex(x.second,
                                            originalTokens, i.first, includeTranslationAlternatives) != -1))
                                    // if no next iterations', allow current iteration's word
                                    .doOnCompleted(() -> isValid.setValue(!isChoiceAvailable.getValue()))
                                    .toBlocking().lastOrDefault(null);
                        }

                        // Only accepted matches count, move the search start and enter the result
                        // lists; a rejected wildcard leaves all of them unchanged.
                        if (isValid.getValue()) {
                            foundCount.setValue(foundCount.getValue() + 1);
                            // Forward, a match at recognized index 3 makes the next search start
                            // at 4; backward, it makes the next search start at 2.
                            prevIndexHolder.setValue(offset + matchingWordIndex);

                            if (includeTranslationAlternatives) {
                                // Inserting at the front keeps both lists in ascending original
                                // order during a backward walk, matching the order a forward walk
                                // produces by appending.
                                matchedOriginalWordsIndexes.add(0, i.first);
                                matchedRecognizedWordsIndexes.add(0, matchingWordIndex);
                            } else {
                                matchedOriginalWordsIndexes.add(i.first);
                                matchedRecognizedWordsIndexes.add(matchingWordIndex);
                            }
                        }
                    }
                });

        return new MatchSummary(foundCount.getValue(), matchedOriginalWordsIndexes, matchedRecognizedWordsIndexes);
    }

    /**
     * Returns a copy of the sorted list with index inserted in order, unless the index is negative
     * or already present. For example, [1, 4] with 3 gives [1, 3, 4], with 4 gives [1, 4] and with
     * -1 gives [1, 4]. The input must be sorted ascending for the binary search to find the right
     * slot.
     */
    public static List<Integer> insertSortedIndex(final int index, final List<Integer> matchedWordsIndexesList) {
        final List<Integer> result = new ArrayList<>(matchedWordsIndexesList);
        int insertedIndex = index;

        if (insertedIndex >= 0) {
            int foundIndex = Collections.binarySearch(result, index);

            // When the value is absent, binarySearch returns -(insertion point) - 1, so
            // -foundIndex - 1 recovers the insertion point; for example, 3 in [1, 4] yields -2,
            // giving insertion point 1.
            if (foundIndex < 0)
                result.add((-foundIndex) - 1, index);
        }

        return result;
    }

    /**
     * Gives the ascending positions of every token equal to the one at index, itself included. For
     * example, for tokens "a b a" the equal-word lists are [[2], [], [0]], so index 2 gives [0,
     * 2]. An index of -1 gives an empty list and avoids reading the lists.
     */
    public static List<Integer> sortedIndexesOf(final List<List<Integer>> indexesInfoList, final int index) {
        return insertSortedIndex(index, index == -1 ? Collections.emptyList() : indexesInfoList.get(index));
    }

    /**
     * A shortcut that keeps word order and sets both removeUnmatchedEnd and makeOptional to true.
     */
    public static WordSuggestion getOperationalSuggestion2(String prevText, String newText, boolean includeWrongOrderWords, boolean allowMakingOriginalTextOptional, final RelatedItemsDictionary relatedWordsMap) {
        return getOperationalSuggestionWithFlags(prevText, newText, includeWrongOrderWords, true, true, allowMakingOriginalTextOptional, relatedWordsMap);
    }

    /**
     * The same as the full version with ignoreWordsOrder fixed to false.
     */
    public static WordSuggestion getOperationalSuggestionWithFlags(String prevText, String newText, boolean includeWrongOrderWords, boolean removeUnmatchedEnd, boolean makeOptional, boolean allowMakingOriginalTextOptional, final RelatedItemsDictionary relatedWordsMap) {
        return getOperationalSuggestionFull(prevText, newText, false, includeWrongOrderWords, removeUnmatchedEnd, makeOptional, allowMakingOriginalTextOptional, relatedWordsMap);
    }

    /**
     * Works out how far the recognized text follows the original and builds a WordSuggestion from
     * the matched prefix, the next chunk to say and the remaining tails. The match is first
     * computed in both directions; with allowMakingOriginalTextOptional, a trailing run of
     * optionally matched words is then dropped from it. An order-insensitive branch re-aligns
     * wildcard-free copies of both texts, while the ordered branch hands the match lists to
     * buildOperationalSuggestion.
     */
    public static WordSuggestion getOperationalSuggestionFull(String originalText, String recognizedText, boolean ignoreWordsOrder, boolean includeWrongOrderWords, boolean removeUnmatchedEnd, boolean makeOptional, boolean allowMakingOriginalTextOptional, final RelatedItemsDictionary relatedWordsMap) {
        timber.log.Timber.d("getOperationalSuggestion() called with: originalText = %s; targetText = %s; ignoreWordsOrder = %b; useLastMatchedWord = %b; allowMakingOriginalTextOptional = %b; useInnerExtraTargetTextAsOptionalAlternative = %b; doNotCountClosingOptionallyMatchedWordsAsMatched = %b",
                new Object[]{originalText, recognizedText, ignoreWordsOrder, includeWrongOrderWords, removeUnmatchedEnd, makeOptional, allowMakingOriginalTextOptional});

        // The dictionary-aware tokenization attaches recognition alternatives to each original
        // token before matching.
        final TextVariations[] originalTokens = tokenizeWithDictionary(originalText, relatedWordsMap);
        final MatchResult result = applyIgnorePolicy(
                matchOptimally(originalText, originalTokens, recognizedText, StringUtils.splitWords(recognizedText), relatedWordsMap),
                allowMakingOriginalTextOptional ? ReplacementMode.IGNORE : ReplacementMode.COUNT);

        // Order-insensitive branch: walks the original words in order until one has no counterpart
        // in the recognized text, noting whether the counterparts ever step backwards.
        if (ignoreWordsOrder) {
            final MatchResult alignmentResult = WordAlignment.createAlignment(originalTokens, WordMatcher.tokenize(result.updatedTarget), result, false, relatedWordsMap);

            final String preprocessedOriginalText = WordMatcher.stripWildcards(originalText);
            final TextVariations[] preprocessedOriginalTokens = WordMatcher.tokenize(preprocessedOriginalText);

            final String preprocessedRecognizedText = WordMatcher.stripWildcards(alignmentResult.updatedTarget);
            final TextVariations[] preprocessedRecognizedTokens = WordMatcher.tokenize(preprocessedRecognizedText);

            final MatchResult expectedMatch = WordAlignment.alignParts(preprocessedOriginalText, preprocessedOriginalTokens, preprocessedRecognizedText, preprocessedRecognizedTokens, false, null);

            // Each list holds the positions of equal words, so repeated words can be paired by
            // occurrence: the k-th "the" in the original is paired with the k-th "the" in the
            // recognized text.
            final List<List<Integer>> originalWordsIndexes = findEqualWordPositions(preprocessedOriginalTokens);
            final List<List<Integer>> recognizedWordsIndexes = findEqualWordPositions(preprocessedRecognizedTokens);

            boolean hasWrongWordOrder = false;
            int stoppedWordIndex = -1;
            int prevIndex = -1;

            for (int originalIndex = 0; originalIndex < preprocessedOriginalTokens.length; originalIndex++) {
                // For example, in the original "the cat the dog", index 2 gives [0, 2], so
                // originalPosition is 1 and the word is the second "the".
                List<Integer> rearrangedOriginalWordInfo = sortedIndexesOf(originalWordsIndexes, originalIndex);
                // position of the word among its equal words
                int originalPosition = rearrangedOriginalWordInfo.indexOf(originalIndex);
                int matchTargetIndex = -1;

                // Any occurrence of the word that the alignment matched is enough, because only
                // the group of equal recognized words is used next, not the exact occurrence.
                for (int originalWordIndex : rearrangedOriginalWordInfo) {
                    // find originalWordIndex in expectedMatch
                    matchTargetIndex = expectedMatch.matchedOriginalWordsIndexes.indexOf(originalWordIndex);

                    if (matchTargetIndex != -1)
                        break;
                }

                if (matchTargetIndex != -1) {
                    int targetIndex = expectedMatch.matchedUpdatedTargetWordsIndexes.get(matchTargetIndex);

                    // The recognized group holds size + 1 occurrences, so ranks 0 through size are
                    // valid. A higher rank means the recognized text has fewer copies of this
                    // word, and the walk stops at it.
                    if (originalPosition > recognizedWordsIndexes.get(targetIndex).size()) {
                        stoppedWordIndex = originalIndex;
                        break;
                    }

                    final List<Integer> rearrangedTargetWordInfo = sortedIndexesOf(recognizedWordsIndexes, targetIndex);

                    // take the equal word at the same position in the recognized text
                    int rearrangedMatchIndex = rearrangedTargetWordInfo.get(originalPosition);

                    // For example, if the previous counterpart was at 3 and this one is at 1, the
                    // words were said out of order and the flag stays set for good.
                    hasWrongWordOrder |= (rearrangedMatchIndex < prevIndex);
                    prevIndex = rearrangedMatchIndex;
                } else {
                    stoppedWordIndex = originalIndex;
                    break;
                }
            }

            final WordSuggestion.WordSuggestionBuilder builder = new WordSuggestion.WordSuggestionBuilder();
            builder.setOriginalText(preprocessedOriginalText);
            builder.setTargetText(preprocessedRecognizedText);
            // Recognized words beyond the original's count are also reported as extra words.
            builder.setHasExtraWords(hasWrongWordOrder || preprocessedRecognizedTokens.length > preprocessedOriginalTokens.length);

            // Splits the wildcard-free original at the word where matching stopped: the text
            // before it becomes the suggestion, the word itself the next chunk and the rest the
            // original tail.
            if (stoppedWordIndex != -1) {
                builder.setSuggestion(preprocessedOriginalText.substring(0, getTokenStart(preprocessedOriginalText, preprocessedOriginalTokens, stoppedWordIndex)));
                builder.setNextChunk(preprocessedOriginalText.substring(getTokenStart(preprocessedOriginalText, preprocessedOriginalTokens, stoppedWordIndex), getTokenEnd(preprocessedOriginalText, preprocessedOriginalTokens, stoppedWordIndex)));
                builder.setOriginalTail(preprocessedOriginalText.substring(getTokenEnd(preprocessedOriginalText, preprocessedOriginalTokens, stoppedWordIndex)));
            } else builder.setSuggestion(preprocessedOriginalText);

            return builder.build();
        } else {
            // Ordered branch: the match lists index into the updated target, so it is re-tokenized
            // to get offsets that fit those indexes.
            List<Integer> matchedOriginalWordsIndexes = result.matchedOriginalWordsIndexes;
            String updatedTarget = result.updatedTarget;
            TextVariations[] updatedTargetTokens = tokenize(updatedTarget);
            List<Integer> matchedUpdatedTargetWordsIndexes = result.matchedUpdatedTargetWordsIndexes;

            return buildOperationalSuggestion(originalText, originalTokens,
                    matchedOriginalWordsIndexes, updatedTarget, updatedTargetTokens, matchedUpdatedTargetWordsIndexes,
                    includeWrongOrderWords, removeUnmatchedEnd, makeOptional);
        }
    }

    /**
     * Builds the WordSuggestion from the match lists. It finds the last original word of the
     * matched run and then either splits the original text right after it or, when extra or
     * reordered words get in the way, builds an alternative text for the matched part. The
     * returned suggestion, next chunk and tails are all substrings cut at token offsets, so both
     * token arrays must have been made from the texts passed in.
     */
    public static WordSuggestion buildOperationalSuggestion(String originalText, TextVariations[] originalTokens, List<Integer> matchedOriginalWordsIndexes, String updatedTarget, TextVariations[] updatedTargetTokens, List<Integer> matchedUpdatedTargetWordsIndexes, boolean includeWrongOrderWords, boolean removeUnmatchedEnd, boolean makeOptional) {
        final WordSuggestion.WordSuggestionBuilder builder = new WordSuggestion.WordSuggestionBuilder();
        builder.setOriginalText(originalText);
        builder.setTargetText(updatedTarget);

        if (originalTokens.length > 0) {
            // The run keeps list entries whose position equals their value, that is original words
            // 0, 1, 2 and so on matched in a row from the start. With includeWrongOrderWords every
            // entry passes, so the last entry wins. For example, [0, 1, 3] gives 1 normally and 3
            // with the flag.
            int lastMatchedWordIndex = ListUtils.indexedPairs(matchedOriginalWordsIndexes)
                    .takeWhile(x -> ObjectUtils.areEqual(x.first, x.second) || includeWrongOrderWords)
                    .map(x -> x.second)
                    .toBlocking()
                    .lastOrDefault(-1);

            // The last target word that was matched, or -1 when nothing matched.
            int lastMatchedTargetWordIndex = matchedUpdatedTargetWordsIndexes.isEmpty() ?
                    -1 :
                    matchedUpdatedTargetWordsIndexes.get(matchedUpdatedTargetWordsIndexes.size() - 1);

            if (lastMatchedWordIndex != -1) {
                // True when lastMatchedWordIndex fails to line up with the number of matched
                // target entries or with the target length; both point to extra or skipped target
                // words. For example, last matched 1 with two matched entries but three target
                // tokens gives true.
                boolean hasStuff = lastMatchedWordIndex != matchedUpdatedTargetWordsIndexes.size() - 1
                        || lastMatchedWordIndex != updatedTargetTokens.length - 1;

                builder.setHasExtraWords(hasStuff);

                // Plain case: the run is consistent and either there are no extras or reordering
                // is not allowed, so the original is simply split after the matched run.
                if (lastMatchedWordIndex <= matchedOriginalWordsIndexes.size() - 1
                        && matchedOriginalWordsIndexes.get(lastMatchedWordIndex) == lastMatchedWordIndex
                        && (!hasStuff || !includeWrongOrderWords)) {
                    // Every original word is matched, so the whole original text is the
                    // suggestion.
                    if (lastMatchedWordIndex == originalTokens.length - 1) {
                        builder.setSuggestion(originalText);
                    } else {
                        // Worked example with tokens "a * * b" and last matched 0: the count is 3,
                        // separatorEnd is the start of token 1 and separatorStart is the end of
                        // token 3. The next chunk is therefore "* * b", spanning the wildcards up
                        // to the next real word.
                        int extraNodeCount = countFollowingWildcards(originalTokens, lastMatchedWordIndex);
                        int separatorEnd = getTokenStart(originalText, originalTokens, lastMatchedWordIndex + 1);
                        int separatorWordIndex = Math.min(originalTokens.length - 1, lastMatchedWordIndex + extraNodeCount);
                        int separatorStart = getTokenEnd(originalText, originalTokens, separatorWordIndex);
                        String separator = originalText.substring(separatorEnd, separatorStart);

                        builder.setNextChunk(separator);
                        // The suggestion runs up to the start of the next original word, so it
                        // keeps the separator after the matched run.
                        builder.setSuggestion(originalText.substring(0, getTokenStart(originalText, originalTokens, lastMatchedWordIndex + 1)));
                        // The original tail is everything after the next chunk; the same clamped
                        // word index keeps it in step with the chunk.
                        builder.setOriginalTail(originalText.substring(getTokenEnd(originalText, originalTokens, Math.min(originalTokens.length - 1, lastMatchedWordIndex + extraNodeCount))));
                        // The target tail is the recognized text after the last matched target
                        // word, or empty when that word ends the target.
                        builder.setTargetTail(lastMatchedTargetWordIndex != updatedTargetTokens.length - 1 ? updatedTarget.substring(getTokenEnd(updatedTarget, updatedTargetTokens, lastMatchedTargetWordIndex)) : "");
                    }
                } else {
                    // Alternative case: builds a text that keeps the matched original words and
                    // turns the gaps into variation tokens, so extra recognized words are
                    // absorbed.
                    StringBuilder prefixBuilder = new StringBuilder();
                    boolean isLastWord = lastMatchedWordIndex == originalTokens.length - 1;

                    // The arguments land by position: isLastWord goes in as
                    // includeRecognizedStuff, removeUnmatchedEnd as includeWrongOrderWords and
                    // makeOptional as removeUnmatchedEnd.
                    final AlternativeText text = buildAlternativeFromMatches(originalText, originalTokens,
                            matchedOriginalWordsIndexes, updatedTarget, updatedTargetTokens, matchedUpdatedTargetWordsIndexes,
                            false, isLastWord, removeUnmatchedEnd, makeOptional);

                    prefixBuilder.append(text.generatedAlternativeText);
                    // The end of the covered prefix: the start of the next original word, or the
                    // text end when the last word is matched.
                    int alternativeEndIndex = lastMatchedWordIndex + 1 < originalTokens.length ?
                            getTokenStart(originalText, originalTokens, lastMatchedWordIndex + 1) : originalText.length();
                    // Appends the original separator after the last matched word, so the
                    // suggestion ends right before the next word, just like the plain case.
                    String tail = originalText.substring(getTokenEnd(originalText, originalTokens, lastMatchedWordIndex), alternativeEndIndex);
                    prefixBuilder.append(tail);

                    int wildcardCount = countFollowingWildcards(originalTokens, lastMatchedWordIndex);

                    // get next chunk to suggest
                    if (lastMatchedWordIndex + 1 < originalTokens.length)
                        builder.setNextChunk(originalText.substring(alternativeEndIndex, getTokenEnd(originalText, originalTokens, Math.min(originalTokens.length - 1, lastMatchedWordIndex + wildcardCount))));

                    // Flags a built-in alternative when the whole text was covered or when the
                    // built prefix differs from the plain original prefix, meaning variations were
                    // inserted.
                    builder.setHasBuiltInAlternative(isLastWord || !prefixBuilder.toString().equals(originalText.substring(0, alternativeEndIndex)));
                    builder.setAlternativeParts(text.alternativeParts);
                    builder.setSuggestion(prefixBuilder.toString());

                    // Everything after the next chunk, or empty when the wildcard span reaches
                    // past the last token.
                    String outOfScopeTail = lastMatchedWordIndex + wildcardCount < originalTokens.length ? originalText.substring(getTokenEnd(originalText, originalTokens, lastMatchedWordIndex + wildcardCount)) : "";
                    builder.setOriginalTail(outOfScopeTail);

                    // When every original word is matched there is no target tail; otherwise it is
                    // the recognized text after the last matched target word.
                    String targetCut = isLastWord ? "" : updatedTarget.substring(getTokenEnd(updatedTarget, updatedTargetTokens, lastMatchedTargetWordIndex));
                    builder.setTargetTail(targetCut);
                }
            } else {
                // No original word matched, so the counting starts at token 0. For example, "* *
                // go" counts 3 and clamps to word 2, making the next chunk "* * go", the text from
                // the start through the first real word.
                int wildcardCount = countFollowingWildcards(originalTokens, lastMatchedWordIndex);

                if (lastMatchedWordIndex + 1 < originalTokens.length)
                    builder.setNextChunk(originalText.substring(0, getTokenEnd(originalText, originalTokens, Math.min(originalTokens.length - 1, lastMatchedWordIndex + wildcardCount))));

                // With a single original token the tails stay unset and only the next chunk is
                // reported.
                if (originalTokens.length > 1) {
                    builder.setOriginalTail(originalText.substring(getTokenEnd(originalText, originalTokens, Math.min(originalTokens.length - 1, lastMatchedWordIndex + wildcardCount))));
                    builder.setTargetTail(updatedTarget);
                }
            }
        }

        final WordSuggestion result = builder.build();

        timber.log.Timber.d("getOperationalSuggestion: originalText = %1$s; targetText = %2$s; operationalSuggestion = %3$s", originalText, updatedTarget, result);

        return result;
    }

    /**
     * Combines the previous attempt with the latest one into an alternative for the latest
     * recognized text, or returns null. With no previous text and strict mode off, it builds the
     * alternative from the last pair alone. Otherwise, when the previous attempt got at least as
     * far, the last recognized text is matched against the previous suggestion's text; else the
     * last suggestion's own alternative is used when it has one or when unmatched recognized words
     * remain in non-strict mode.
     */
    public static AlternativeText getPartialAlternative(String previousOriginalText, String previousText, String lastOriginalText, String lastText, boolean avoidDoubleRecognition, boolean includeWrongOrderWords, boolean removeUnmatchedEnd, final RelatedItemsDictionary relatedWordsMap) {
        timber.log.Timber.d("getPartialAlternative originalPreviousText = \"%1$s\"; previousRecognizedText = \"%2$s\"; originalLastText = \"%3$s\"; lastRecognizedText = \"%4$s\", strict = %5$b", previousOriginalText, previousText, lastOriginalText, lastText, avoidDoubleRecognition);

        if (previousText == null && !avoidDoubleRecognition)
            return buildAlternativeDefault(lastOriginalText, lastText, true, false, includeWrongOrderWords, removeUnmatchedEnd, relatedWordsMap);

        AlternativeText result = null;

        // Without previous text (here only possible in strict mode) there is no previous
        // suggestion, and the comparison below falls through to the last suggestion.
        final WordSuggestion previousSuggestion = previousText == null ?
                null :
                getOperationalSuggestion2(previousOriginalText, previousText, true, true, relatedWordsMap);

        // The arguments land by position: includeWrongOrderWords is fixed to true, the caller's
        // includeWrongOrderWords goes in as removeUnmatchedEnd, removeUnmatchedEnd as
        // makeOptional, and allowMakingOriginalTextOptional is true.
        final WordSuggestion lastSuggestion = getOperationalSuggestionWithFlags(lastOriginalText, lastText, true, includeWrongOrderWords, removeUnmatchedEnd, true, relatedWordsMap);

        // Fewer words left in the original tail means more progress. For example, a previous tail
        // of 2 words against a last tail of 3 selects the hybrid built from the previous
        // suggestion.
        if (previousSuggestion != null &&
                (StringUtils.splitWords(stripWildcards(previousSuggestion.originalTail)).length <=
                        StringUtils.splitWords(stripWildcards(lastSuggestion.originalTail)).length)) {
            final AlternativeText hybridAlternative = buildAlternative2(previousSuggestion.getText(true), lastText, true, true, includeWrongOrderWords, removeUnmatchedEnd, true, relatedWordsMap);

            // Appending the previous original tail makes the hybrid text still cover the whole
            // previous original.
            result = new AlternativeText(previousOriginalText, lastText,
                    hybridAlternative.generatedAlternativeText + previousSuggestion.originalTail,
                    hybridAlternative.alternativeParts);
        } else {
            // In non-strict mode, recognized words left after the match are reason enough to use
            // the suggestion's alternative form.
            boolean usePreferredSolution = !avoidDoubleRecognition && StringUtils.splitWords(lastSuggestion.targetTail).length > 0;

            if (lastSuggestion.hasBuiltInAlternative || usePreferredSolution)
                result = lastSuggestion.toAlternative(usePreferredSolution);
        }

        return result;
    }

    /**
     * Returns 1 plus the number of consecutive "*" tokens right after the given index, so that
     * index plus the result points to the next real word. For example, tokens "a * * b" from 0
     * give 3, and from -1 the count starts at token 0.
     */
    private static int countFollowingWildcards(TextVariations[] originalTokens, int lastMatchedWordIndex) {
        int extraNodeCount = 1;

        while (lastMatchedWordIndex + extraNodeCount < originalTokens.length
                && isWildcard(originalTokens[lastMatchedWordIndex + extraNodeCount].getFirstVariation())) {
            extraNodeCount++;
        }

        return extraNodeCount;
    }

    public static TextVariations[] tokenize(final String text) {
        return tokenizeWithDictionary(text, null);
    }

    /**
     * Splits text into tokens that record their character offsets. Each word is found with indexOf
     * from a moving cursor, so repeated words get successive positions. A word that begins with a
     * separator opens a group, and every word up to the first one ending in two unescaped
     * separators is merged into one token covering that raw span; words of a group that is never
     * closed produce no token. With a dictionary, each token also gets the recognition
     * alternatives of its first variation.
     */
    public static TextVariations[] tokenizeWithDictionary(final String text, final RelatedItemsDictionary relatedWordsMap) {
        final String[] words = StringUtils.splitWords(text);
        final List<TextVariations> resultList = new ArrayList<>();
        int cursor = 0;
        int separatorIndex = -1;

        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // Relies on every split word occurring in the text at or after the cursor; the cursor
            // then moves past the word, so the next search cannot find the same occurrence.
            cursor = text.indexOf(word, cursor);

            // The first word of a group marks the group's start offset; later words in the same
            // group do not move it.
            if (separatorIndex == -1 && leadingSeparatorPattern.matcher(word).find())
                separatorIndex = cursor;

            cursor += word.length();

            TextVariations tokens = null;

            if (separatorIndex != -1) {
                if (trailingSeparatorPattern.matcher(word).find()) {
                    // The grouped token's raw text runs from the opening separator's offset to the
                    // end of the closing word.
                    resultList.add(tokens = new TextVariations(text.substring(separatorIndex, cursor), separatorIndex));
                    separatorIndex = -1;
                }
            } else
                resultList.add(tokens = new TextVariations(word, cursor - word.length()));

            if (tokens != null && relatedWordsMap != null)
                tokens.setExtraVariations(relatedWordsMap.getRecognitionAlternatives(tokens.getFirstVariation()));
        }

        return resultList.toArray(new TextVariations[resultList.size()]);
    }

    /**
     * True when the suggestion for the expected pair covers more words than the suggestion for the
     * earlier pair, after wildcards are removed. Both suggestions are built with order-respecting
     * settings and optional endings allowed.
     */
    public static boolean hasOperationalSuggestionProgress(String prevText, String lastText, String expectedPrevText, String expectedText, boolean includeWrongOrderWords, final RelatedItemsDictionary relatedWordsMap) {
        timber.log.Timber.d("hasOperationalSuggestionProgress originalPreviousText = \"%1$s\"; previousRecognizedText = \"%2$s\"; originalLastText = \"%3$s\"; lastRecognizedText = \"%4$s\", useLastMatchedWord = %5$b",
                prevText, lastText, expectedPrevText, expectedText, includeWrongOrderWords);

        final WordSuggestion lastOperationalSuggestion = getOperationalSuggestion2(expectedPrevText, expectedText, includeWrongOrderWords, true, relatedWordsMap);
        final WordSuggestion previousOperationalSuggestion = getOperationalSuggestion2(prevText, lastText, includeWrongOrderWords, true, relatedWordsMap);

        boolean result = StringUtils.splitWords(stripWildcards(previousOperationalSuggestion.getText(true))).length <
                StringUtils.splitWords(stripWildcards(lastOperationalSuggestion.getText(true))).length;

        timber.log.Timber.d("hasOperationalSuggestionProgress: lastOperationalSuggestion = \"%1$s\" previousOperationalSuggestion = \"%2$s\", result = %3$b", lastOperationalSuggestion, previousOperationalSuggestion, result);

        return result;
    }

    /**
     * True only when getPartialAlternative returns an alternative with at least one part; a null
     * result, or an alternative without parts, gives false.
     */
    public static boolean hasPartialAlternative(String prevOriginalText, String prevText, String lastOriginalText, String lastText, boolean avoidDoubleRecognition, boolean includeWrongOrderWords, boolean removeUnmatchedEnd, final RelatedItemsDictionary relatedWordsMap) {
        timber.log.Timber.d("hasPartialAlternative: originalPreviousText = %s; previousRecognizedText = %s; originalLastText = %s; lastRecognizedText = %s; strict = %b; allowMakingOriginalTextOptional = %b; useInnerExtraTargetTextAsOptionalAlternative = %b",
                prevOriginalText, prevText, lastOriginalText, lastText, avoidDoubleRecognition, includeWrongOrderWords, removeUnmatchedEnd);

        AlternativeText alternativeText = getPartialAlternative(prevOriginalText, prevText, lastOriginalText, lastText, avoidDoubleRecognition, includeWrongOrderWords, removeUnmatchedEnd, relatedWordsMap);

        return alternativeText != null && !alternativeText.alternativeParts.isEmpty();
    }

    /**
     * Returns the index of the first recognized token, scanned from fromIndex in the given
     * direction, whose first variation equals the original's first variation ignoring case, or -1.
     * Once a hit is recorded the takeWhile test fails on the next element, so the first hit is
     * never overwritten.
     */
    public static int findMatchingWordIndex(final TextVariations originalToken, final TextVariations[] recognizedTokens, int fromIndex, boolean backward) {
        final ValueHolder<Integer> indexHolder = new ValueHolder<>(-1);

        ArrayUtils.indexedPairsFrom(recognizedTokens, fromIndex, backward)
                .takeWhile(x -> indexHolder.getValue() == -1)
                .doOnNext(x -> {
                    if (originalToken.getFirstVariation().equalsIgnoreCase(x.second.getFirstVariation())) {
                        indexHolder.setValue(x.first);
                    }
                })
                .toBlocking().lastOrDefault(null);

        return indexHolder.getValue();
    }

    // Look for first matching word in the direction specified
    public static TextMatch findWordMatchLocation(TextVariations token, String text, String[] words, int startIndex, boolean includeTranslationAlternatives, final RelatedItemsDictionary relatedWordsMap) {
        // Results are cached only when recognized text is given. The key includes the dictionary
        // version, so a changed dictionary misses the old entries.
        CacheKey key = null;

        if (text != null) {
            key = new CacheKey(token.text, text,
                    relatedWordsMap == null ? 0 : relatedWordsMap.getVersion(),
                    startIndex, includeTranslationAlternatives);
            TextMatch cachedResult;

            synchronized (matchCache) {
                cachedResult = matchCache.get(key);
            }

            if (cachedResult != null) {
                // The EMPTY sentinel stands for a cached miss and is turned back into null.
                if (cachedResult == TextMatch.EMPTY)
                    return null;
                else
                    return cachedResult;
            }
        }

        // Collects one match per distinct non-wildcard variation, then picks the earliest-starting
        // one (forward) or the latest-ending one (backward).
        final List<TextMatch> matchOptions = new ArrayList<>();
        // A "*" in first position is skipped. A "*" after any other variation ends the scan, and
        // if nothing matched by then it adds an empty match at startIndex with end startIndex - 1,
        // so the token counts as optional. Variations after that "*" are not tried.
        boolean isLeadingWildcard = true;
        final Set<String> alreadyProcessed = new HashSet<>();

        for (final String option : token.getMergedVariations()) {
            if (!isWildcard(option)) {
                if (alreadyProcessed.contains(option))
                    continue;

                alreadyProcessed.add(option);

                final String[] optionWords = StringUtils.splitWords(option);

                // Backward searches walk the words of a multi-word option in reverse, so the last
                // word is looked for first.
                Iterable<String> optionWordsSequence = !includeTranslationAlternatives ?
                        Arrays.asList(optionWords) :
                        ListUtils.reversed(Arrays.asList(optionWords));

                int stepDirection = includeTranslationAlternatives ? -1 : 1;
                int attemptStartIndex = startIndex;
                int currentIndex = attemptStartIndex;
                boolean isSequenceStarted = false;
                int firstWordIndex = -1;

                while (true) {
                    for (final String word : optionWordsSequence) {
                        // The first word is searched from currentIndex itself; each following word
                        // from the next slot in the search direction.
                        int foundIndex = StringUtils.indexOfWord(word, words, currentIndex + (isSequenceStarted ? stepDirection : 0), includeTranslationAlternatives);

                        if (foundIndex != -1) {
                            if (!isSequenceStarted) {
                                isSequenceStarted = true;
                                currentIndex = foundIndex;
                                firstWordIndex = foundIndex;
                                continue;
                            }

                            // the next word has to follow the previous one
                            if (Math.abs(currentIndex - foundIndex) <= 1) {
                                currentIndex = foundIndex;
                                continue;
                            }
                        }

                        isSequenceStarted = false;
                        break;
                    }

                    if (isSequenceStarted) {
                        // Forward, currentIndex ends on the last word, so the start is
                        // currentIndex - length + 1. Backward, it ends on the first word and the
                        // end is recomputed. For example, "new york" at 4 and 5 gives start 4 and
                        // end 5 in both directions.
                        int sequenceStartIndex = includeTranslationAlternatives ? currentIndex : currentIndex - optionWords.length + 1;

                        if (includeTranslationAlternatives)
                            currentIndex = currentIndex + optionWords.length - 1;

                        matchOptions.add(new TextMatch(sequenceStartIndex, currentIndex, option));
                        break;
                    }

                    // When the first word was not found, retrying cannot help, so the loop stops;
                    // otherwise the next attempt starts one slot past that first-word hit.
                    if (firstWordIndex == -1)
                        break;

                    attemptStartIndex = firstWordIndex + stepDirection;
                    currentIndex = attemptStartIndex;
                    firstWordIndex = -1;
                }

                isLeadingWildcard = false;
            } else if (isLeadingWildcard)
                isLeadingWildcard = false;
            else {
                if (matchOptions.isEmpty())
                    matchOptions.add(new TextMatch(startIndex, startIndex - 1, option));

                break;
            }
        }

        TextMatch result = matchOptions.isEmpty() ? null : matchOptions.get(0);

        for (int i = 1; i < matchOptions.size(); i++) {
            TextMatch option = matchOptions.get(i);

            // Forward, options starting at 6 and 3 give the one at 3; backward, options ending at
            // 2 and 5 give the one at 5. On a tie the earlier variation is kept.
            if (!includeTranslationAlternatives && option.startIndex < result.startIndex
                    || includeTranslationAlternatives && option.endIndex > result.endIndex)
                result = option;
        }

        if (key != null) {
            // Misses are cached too, as EMPTY, so a repeated failing lookup also skips the search.
            synchronized (matchCache) {
                if (result == null)
                    matchCache.put(key, TextMatch.EMPTY);
                else
                    matchCache.put(key, result);
            }
        }

        return result;
    }

    /**
     * Grows the original word into a phrase by adding neighbouring original tokens one at a time,
     * preceding ones when includeWrongOrderWords is set and following ones otherwise, and keeps
     * the original separators. While the dictionary reports an extension, the first phrase with
     * alternatives that can be located in the recognized words from lastEndIndex becomes the
     * result, with its distance set to the number of added words. It returns null when the
     * dictionary reports no extension or the tokens run out. The dictionary must be non-null.
     */
    static WordCandidate expandMatchAround(String originalText, TextVariations[] originalTokens, String recognizedText, String[] recognizedWords, boolean includeWrongOrderWords, final RelatedItemsDictionary relatedWordsMap, int lastEndIndex, int originalIndex) {
        int index = 1;
        WordCandidate result = null;

        TextVariations originalToken = originalTokens[originalIndex];
        String originalWord = originalToken.getFirstVariation();

        StringBuilder originalWordHolder = new StringBuilder();
        originalWordHolder.append(originalWord);

        while (((includeWrongOrderWords && originalIndex - index >= 0)
                || (!includeWrongOrderWords && originalIndex + index < originalTokens.length))) {
            String nextOriginalWord;

            if (includeWrongOrderWords) {
                TextVariations nextWordToken = originalTokens[originalIndex - index];
                nextOriginalWord = nextWordToken.getFirstVariation();

                // Prepends the separator between the new neighbour and the phrase, then the
                // neighbour itself; for example, "york" in "new york" becomes "new york".
                originalWordHolder.insert(0, originalText.substring(
                                getTokenEnd(originalText, originalTokens, originalIndex - index),
                                getTokenStart(originalText, originalTokens, originalIndex - index + 1)
                        ))
                        .insert(0, nextOriginalWord);
            } else {
                TextVariations nextWordToken = originalTokens[originalIndex + index];
                nextOriginalWord = nextWordToken.getFirstVariation();

                originalWordHolder.append(originalText.substring(
                                getTokenEnd(originalText, originalTokens, originalIndex + index - 1),
                                getTokenStart(originalText, originalTokens, originalIndex + index)
                        ));
                originalWordHolder.append(nextOriginalWord);
            }

            // The phrase is lowercased before the dictionary lookups and before it becomes the
            // candidate token's text.
            String updatedOriginalWord = originalWordHolder.toString().toLowerCase();
            TextVariations updatedToken = new TextVariations(updatedOriginalWord);

            if (relatedWordsMap.isPhraseExtension(originalWord, updatedOriginalWord, includeWrongOrderWords)) {
                List<String> translationOptions = relatedWordsMap.getRecognitionAlternatives(updatedOriginalWord);

                if (!translationOptions.isEmpty()) {
                    updatedToken.setExtraVariations(translationOptions);
                    // The direction flag doubles as the search direction, so a phrase grown
                    // backward is also located backward; the recognized text is passed, so the
                    // lookup is cached.
                    TextMatch info = findWordMatchLocation(updatedToken, recognizedText, recognizedWords, lastEndIndex, includeWrongOrderWords, relatedWordsMap);

                    if (info != null) {
                        originalToken = updatedToken;
                        result = new WordCandidate(originalToken, info, Math.abs(index));
                        break;
                    }

                    // An extension that has alternatives but no location still grows the phrase,
                    // so the next step extends it further.
                    originalWord = updatedOriginalWord;
                    index++;
                    continue;
                }

                originalWord = updatedOriginalWord;
                index++;
            } else
                break;
        }

        return result;
    }

    /**
     * A forward search without recognized text, so no cache entry is read or written.
     */
    public static TextMatch findWordMatch(TextVariations token, String[] words, int startIndex) {
        return findWordMatchInDirection(token, words, startIndex, false);
    }

    /**
     * Passing null text bypasses the cache, and no dictionary is given.
     */
    public static TextMatch findWordMatchInDirection(final TextVariations token, String[] words, int startIndex, boolean includeTranslationAlternatives) {
        return findWordMatchLocation(token, null, words, startIndex, includeTranslationAlternatives, null);
    }

    /**
     * Only the exact one-character string "*" counts; null and longer strings give false.
     */
    public static boolean isWildcard(final String text) {
        return "*".equals(text);
    }

    /**
     * Removes the trailing run of optionally matched target words from the result, subject to the
     * mode. COUNT always returns the input unchanged. IGNORE_IF_EMPTY_TARGET removes the run only
     * when it makes up the whole updated target; for example, a 3-word target with a 2-word run
     * keeps it. The score is carried over unchanged.
     */
    public static MatchResult applyIgnorePolicy(MatchResult result, ReplacementMode replacementMode) {
        if (replacementMode == ReplacementMode.COUNT)
            return result;

        List<Integer> suffixIndexes = collectMatchedSuffix(result.matchedUpdatedTargetWordsIndexes,
                result.optionallyMatchedUpdatedTargetWordsIndexes,
                result.wrongOrderMatchedUpdatedTargetWordsIndexes);

        if (suffixIndexes.isEmpty())
            return result;

        String updatedTarget = result.updatedTarget;
        final TextVariations[] updatedTargetTokens = tokenize(updatedTarget);

        if (replacementMode == ReplacementMode.IGNORE_IF_EMPTY_TARGET) {
            if (updatedTargetTokens.length != suffixIndexes.size())
                suffixIndexes = Collections.emptyList();
        } else if (replacementMode == ReplacementMode.IGNORE_IF_NO_REPLACEMENT && !suffixIndexes.isEmpty()) {
            // suffixTarget is the run length when the run begins at the first matched entry,
            // otherwise the target index of the match just before it. For example, matched [0, 1,
            // 2, 3] with run [2, 3] on 4 tokens gives 1, and 4 - 1 > 0 keeps the run.
            int suffixTarget = result.matchedUpdatedTargetWordsIndexes.indexOf(suffixIndexes.get(0)) == 0 ?
                    suffixIndexes.size() : result.matchedUpdatedTargetWordsIndexes.get(result.matchedUpdatedTargetWordsIndexes.indexOf(suffixIndexes.get(0)) - 1);

            if (updatedTargetTokens.length - suffixTarget > 0)
                suffixIndexes = Collections.emptyList();
        }

        if (suffixIndexes.isEmpty())
            return result;

        // The run's indexes ascend, as removeWordsAt needs, because collectMatchedSuffix adds them
        // in front.
        updatedTarget = WordMatcher.removeWordsAt(updatedTarget, updatedTargetTokens, suffixIndexes);

        // Trims as many entries as the run has from the ends of the matched lists and the match
        // info; the wrong-order list is kept whole. subList returns views backed by the original
        // lists.
        return new MatchResult(
                result.score,
                result.original,
                result.target,
                updatedTarget,
                result.matchedOriginalWordsIndexes.subList(0, result.matchedOriginalWordsIndexes.size() - suffixIndexes.size()),
                result.matchedUpdatedTargetWordsIndexes.subList(0, result.matchedUpdatedTargetWordsIndexes.size() - suffixIndexes.size()),
                result.optionallyMatchedUpdatedTargetWordsIndexes.subList(0, result.optionallyMatchedUpdatedTargetWordsIndexes.size() - suffixIndexes.size()),
                result.wrongOrderMatchedUpdatedTargetWordsIndexes,
                result.matchedTargetWordsInfo.subList(0, result.matchedTargetWordsInfo.size() - suffixIndexes.size())
        );
    }

    /**
     * A shortcut with alternativeIncludesPossibleErrorVariants fixed to false, so the match is
     * used in COUNT mode.
     */
    public static AlternativeText buildAlternativeDefault(String originalText, String recognizedText, boolean makeRegExpForLastWord, boolean appendRecognizedTail, boolean includeWrongOrderWords, boolean removeUnmatchedEnd, final RelatedItemsDictionary relatedWordsMap) {
        return buildAlternative2(originalText, recognizedText, makeRegExpForLastWord, appendRecognizedTail, includeWrongOrderWords, removeUnmatchedEnd, false, relatedWordsMap);
    }

    /**
     * Matches the recognized text against the original in both directions and turns the better
     * match into an alternative. When the scores tie, both matches are built and the one whose
     * parts more often have real recognized text wins. That measure is integer division, so 3 of 3
     * parts gives 1 while 2 of 3 gives 0; a later candidate replaces the first only on a strictly
     * higher value.
     */
    public static AlternativeText buildAlternative2(final String originalText, final String recognizedText, final boolean makeRegExpForLastWord, final boolean appendRecognizedTail, final boolean includeWrongOrderWords, final boolean removeUnmatchedEnd, boolean alternativeIncludesPossibleErrorVariants, final RelatedItemsDictionary relatedWordsMap) {
        timber.log.Timber.d("buildAlternative() called with: originalText = %s; targetText = %s; appendTail = %b; appendTargetTail = %b; allowMakingOriginalTextOptional = %b; useInnerExtraTargetTextAsOptionalAlternative = %b; doNotCountClosingOptionallyMatchedWordsAsMatched = %b",
                originalText, recognizedText, makeRegExpForLastWord, appendRecognizedTail, includeWrongOrderWords, removeUnmatchedEnd, alternativeIncludesPossibleErrorVariants);

        final TextVariations[] originalTokens = tokenizeWithDictionary(originalText, relatedWordsMap);
        final MatchResult resultFromX = runMatcher(originalText, originalTokens, recognizedText, StringUtils.splitWords(recognizedText), true, relatedWordsMap);
        final MatchResult resultFromY = runMatcher(originalText, originalTokens, recognizedText, StringUtils.splitWords(recognizedText), false, relatedWordsMap);

        // Tied scores keep both results in order, so the first direction's alternative is taken
        // unless the second beats it.
        final MatchResult[] results = resultFromX.score == resultFromY.score ?
                new MatchResult[]{resultFromX, resultFromY} :
                new MatchResult[]{resultFromX.score < resultFromY.score ? resultFromY : resultFromX};

        AlternativeText result = null;
        int maxPercent = 0;

        for (final MatchResult matchResult : results) {
            // With possible error variants allowed, an optionally matched trailing run is dropped
            // before building.
            MatchResult filteredResult = applyIgnorePolicy(matchResult, alternativeIncludesPossibleErrorVariants ?
                    ReplacementMode.IGNORE : ReplacementMode.COUNT);
            List<Integer> matchedOriginalWordsIndexes = filteredResult.matchedOriginalWordsIndexes;
            final String updatedTarget = filteredResult.updatedTarget;
            final TextVariations[] updatedTargetTokens = tokenize(updatedTarget);
            List<Integer> matchedUpdatedTargetWordsIndexes = filteredResult.matchedUpdatedTargetWordsIndexes;
            int oldMaxPercent = maxPercent;
            final AlternativeText alternative = buildAlternativeFromMatches(originalText, originalTokens,
                    matchedOriginalWordsIndexes, updatedTarget, updatedTargetTokens, matchedUpdatedTargetWordsIndexes,
                    makeRegExpForLastWord, appendRecognizedTail, includeWrongOrderWords, removeUnmatchedEnd);

            int complexity = 0;

            for (AlternativePart part : alternative.alternativeParts) {
                if (!isWildcard(part.targetPart.matchedText))
                    complexity++;
            }

            maxPercent = alternative.alternativeParts.isEmpty() ? 0 : (complexity / alternative.alternativeParts.size());

            // The first candidate is always taken because result is still null; afterwards the
            // best value so far is kept when the new one is not higher.
            if (result != null && oldMaxPercent >= maxPercent)
                maxPercent = oldMaxPercent;
            else
                result = alternative;
        }

        return result;
    }

    /**
     * Rebuilds the original text with each unmatched gap turned into a variation token. It walks
     * the matched pairs in order, plus one extra step for the tail. Each gap of unmatched original
     * words and/or recognized words before a pair becomes either the plain original words or a
     * token that mixes the original span, the recognized span and "*", and is recorded as an
     * AlternativePart carrying its running part number. The matched original word then follows
     * with its own separator. Both index lists must have the same length and ascend.
     */
    public static AlternativeText buildAlternativeFromMatches(String originalText, TextVariations[] originalTokens, List<Integer> matchedOriginalWordsIndexes, String recognizedText, TextVariations[] recognizedTokens, List<Integer> matchedRecognizedWordsIndexes, boolean buildRegExpAroundTargetTail, boolean includeRecognizedStuff, boolean includeWrongOrderWords, boolean removeUnmatchedEnd) {
        StringBuilder stringBuilder = new StringBuilder();
        final List<AlternativePart> alternativeParts = new ArrayList<>();
        int alternativePartCount = 0;
        int prevOriginalWordIndex = -1;
        int prevRecognizedWordIndex = -1;

        // The step with i equal to the list size is the tail step for whatever follows the last
        // pair.
        for (int i = 0; i <= matchedOriginalWordsIndexes.size(); i++) {
            final int originalWordIndex;
            final int recognizedWordIndex;
            boolean isLastWord = false;
            boolean isTargetTail = false;

            if (i == matchedOriginalWordsIndexes.size()) {
                // Without either tail flag nothing after the last pair is emitted.
                if (!buildRegExpAroundTargetTail && !includeRecognizedStuff)
                    break;

                isLastWord = buildRegExpAroundTargetTail;
                // When a tail pattern is wanted, a virtual original word just past the end makes
                // the remaining original words a gap. Otherwise the gap has no original words and
                // only recognized words can follow.
                originalWordIndex = isLastWord ? originalTokens.length : prevOriginalWordIndex;
                recognizedWordIndex = recognizedTokens.length;
                isTargetTail = includeRecognizedStuff;
            } else {
                originalWordIndex = matchedOriginalWordsIndexes.get(i);
                recognizedWordIndex = matchedRecognizedWordsIndexes.get(i);
            }

            // For example, a previous index of 1 and a current index of 4 give a gap of 2, words 2
            // and 3. The max guards the tail step, which can reuse the previous original index.
            int originalWordWildcardCount = Math.max(0, originalWordIndex - prevOriginalWordIndex - 1);
            int recognizedWordWildcardCount = recognizedWordIndex - prevRecognizedWordIndex - 1;

            if (originalWordWildcardCount > 0 || recognizedWordWildcardCount > 0) {
                String wildcardSeparator;
                TextVariations.VariationsBuilder weightedToken;
                TextMatch wildcardSourceTextMatch;
                TextMatch wildcardTargetTextMatch;
                String wildcardTargetValue;
                int firstOriginalWordIndex = originalWordIndex - originalWordWildcardCount;
                int firstOriginalWordStartIndex = 0;

                // The gap's leading separator comes from the original text when the gap has
                // original words, and from the recognized text otherwise.
                if (originalWordWildcardCount > 0) {
                    firstOriginalWordStartIndex = getTokenStart(originalText, originalTokens, firstOriginalWordIndex);

                    int wildcardStartIndex = firstOriginalWordIndex == 0 ?
                            0 : getTokenEnd(originalText, originalTokens, firstOriginalWordIndex - 1);
                    wildcardSeparator = originalText.substring(wildcardStartIndex, firstOriginalWordStartIndex);
                } else {
                    int firstRecognizedWordIndex = recognizedWordIndex - recognizedWordWildcardCount;
                    int firstRecognizedWordStartIndex = getTokenStart(recognizedText, recognizedTokens, firstRecognizedWordIndex);
                    int firstRecognizedWordEndIndex = firstRecognizedWordIndex == 0 ?
                            0 : getTokenEnd(recognizedText, recognizedTokens, firstRecognizedWordIndex - 1);
                    wildcardSeparator = recognizedText.substring(
                            firstRecognizedWordEndIndex,
                            firstRecognizedWordStartIndex);
                }

                // With no recognized words in the gap and wrong-order words excluded, the original
                // words are copied verbatim and counted as plain parts.
                if (!includeWrongOrderWords && recognizedWordWildcardCount <= 0) {
                    // put all original words into the alternative part, if no recognized pair for it
                    String wildcardReplacement = wildcardSeparator
                            + originalText.substring(firstOriginalWordStartIndex, getTokenEnd(originalText, originalTokens, originalWordIndex - 1));
                    stringBuilder
                            .append(wildcardReplacement);
                    alternativePartCount += originalWordWildcardCount;
                } else {
                    // A single-word gap seeds the token with that word's own variations; a longer
                    // gap becomes one wildcard-free variation of the span, or "*" when it is
                    // empty.
                    if (originalWordWildcardCount > 0 && originalWordIndex - 1 == firstOriginalWordIndex) {
                        // single origin
                        weightedToken = new TextVariations.VariationsBuilder(originalTokens[firstOriginalWordIndex]);
                        wildcardSourceTextMatch = new TextMatch(firstOriginalWordIndex, firstOriginalWordIndex, originalTokens[firstOriginalWordIndex].text);
                    } else {
                        // not a single origin
                        String text = originalWordWildcardCount <= 0 ?
                                "*" : stripWildcards(originalText.substring(firstOriginalWordStartIndex, getTokenEnd(originalText, originalTokens, originalWordIndex - 1)));

                        if (text.length() == 0)
                            text = "*";

                        weightedToken = new TextVariations.VariationsBuilder();
                        weightedToken.addVariation(text);
                        wildcardSourceTextMatch = new TextMatch(firstOriginalWordIndex, originalWordIndex - 1, text);
                    }

                    // With no recognized words, the target side is an empty range (end = start -
                    // 1) holding "*".
                    if (recognizedWordWildcardCount == 0) {
                        wildcardTargetTextMatch = new TextMatch(recognizedWordIndex, recognizedWordIndex - 1, "*");
                        wildcardTargetValue = "*";
                    } else {
                        int clippedStartIndex = recognizedWordIndex - recognizedWordWildcardCount;
                        int recognizedWordFirstIndex = getTokenStart(recognizedText, recognizedTokens, clippedStartIndex);
                        int recognizedWordLastIndex = recognizedWordIndex - 1;
                        wildcardTargetValue = recognizedText.substring(
                                recognizedWordFirstIndex,
                                getTokenEnd(recognizedText, recognizedTokens, recognizedWordLastIndex)
                        );
                        wildcardTargetTextMatch = new TextMatch(clippedStartIndex, recognizedWordLastIndex, wildcardTargetValue);
                    }

                    int lastWildcardIndex = lastWildcardIndex(weightedToken.getVariations());
                    // The gap is optional when the recognized side is empty and the source
                    // variations already contain a "*" after the first; then nothing is added and
                    // no part is recorded, although the part counter still advances.
                    boolean isOptionalRecipe = (isWildcard(wildcardTargetValue)
                            && lastWildcardIndex > 0);

                    if (!isOptionalRecipe) {
                        // Inserting before the last "*" keeps the wildcard as the final variation.
                        if (lastWildcardIndex > 0)
                            weightedToken.insertVariation(lastWildcardIndex, wildcardTargetValue);
                        else
                            weightedToken.addVariation(wildcardTargetValue);
                    }

                    // A gap with only recognized words also gets "*", so the absence of those
                    // words is accepted too.
                    if (originalWordWildcardCount <= 0)
                        weightedToken.addVariation("*");

                    TextVariations merged = weightedToken.build();

                    // skip possible duplicates
                    boolean isInvalidAlternativeCondition = (isWildcard(merged.getFirstVariation())
                            && isWildcard(merged.getTextVariations()[1]));

                    // Gaps with only recognized words are emitted only when removeUnmatchedEnd is
                    // set.
                    if (!isInvalidAlternativeCondition
                            && (removeUnmatchedEnd || originalWordWildcardCount > 0)) {
                        stringBuilder
                                .append(wildcardSeparator)
                                .append(merged.text);

                        if (!isOptionalRecipe) {
                            alternativeParts.add(
                                    new AlternativePart(
                                            alternativePartCount,
                                            wildcardSourceTextMatch,
                                            wildcardTargetTextMatch));
                            alternativePartCount++;
                        } else alternativePartCount++;
                    }
                }
            }

            // Appends all the original text after the last real word and counts the remaining
            // words as parts.
            if (isLastWord) {
                // append the rest of the original text after the last matched word
                stringBuilder
                        .append(originalText.substring(getTokenEnd(originalText, originalTokens, originalWordIndex - 1)));
                alternativePartCount += originalTokens.length - originalWordIndex;
            } else if (!isTargetTail) {
                // The separator is the original text between the previous token's end and this
                // token's start; a single space is used when the builder already has text and that
                // span is empty.
                int originalWordStartIndex = originalWordIndex == 0 ?
                        0 : getTokenEnd(originalText, originalTokens, originalWordIndex - 1);
                String wordSeparator = originalText.substring(originalWordStartIndex, getTokenStart(originalText, originalTokens, originalWordIndex));

                if (stringBuilder.length() > 0 && wordSeparator.length() == 0)
                    wordSeparator = " ";

                stringBuilder.append(wordSeparator);
                stringBuilder.append(originalTokens[originalWordIndex].text);

                alternativePartCount++;
            }

            prevOriginalWordIndex = originalWordIndex;
            prevRecognizedWordIndex = recognizedWordIndex;
        }

        String generatedAlternative = stringBuilder.toString();

        timber.log.Timber.d("buildAlternative: originalText = %s; targetText = %s; generatedAlternative = %s; alternativeParts=[%s]; appendTail = %b; appendTargetTail = %b; allowMakingOriginalTextOptional = %b; useInnerExtraTargetTextAsOptionalAlternative = %b;",
                originalText, recognizedText, generatedAlternative, StringUtils.join(",", alternativeParts), buildRegExpAroundTargetTail, includeRecognizedStuff, includeWrongOrderWords, removeUnmatchedEnd);

        return new AlternativeText(originalText, recognizedText, generatedAlternative, alternativeParts);
    }

    /**
     * Aligns two alternative texts word by word and gives each matched pair the same set of extra
     * variations, collected from both sides with duplicates dropped. A "*" on one side is kept on
     * both unless mergeOptionalVariations is set; then the balance decides: a "*" only on the
     * first side gives balance 1, so only the first token gets "*" and differences are flagged.
     * Separators are copied from each text unchanged.
     */
    public static AlternativePair mergeAlternatives(String firstPartialAlternative, String secondPartialAlternative, boolean mergeOptionalVariations) {
        timber.log.Timber.d("mergeAlternatives: firstAlternative = \"%1$s\"; secondAlternative = \"%2$s\"; doNotMergeOptionalAlternative = %3$b", firstPartialAlternative, secondPartialAlternative, mergeOptionalVariations);

        final AlternativePair.AlternativeBuilder resultBuilder = new AlternativePair.AlternativeBuilder();
        resultBuilder.setFirstSource(firstPartialAlternative);
        resultBuilder.setSecondSource(secondPartialAlternative);

        final TextVariations[] firstPartialTokens = tokenize(firstPartialAlternative);
        final TextVariations[] secondPartialTokens = tokenize(secondPartialAlternative);
        MatchSummary matchSummary = matchWordSequencesBothWays(firstPartialTokens, secondPartialTokens);

        final StringBuilder firstAlternative = new StringBuilder();
        final StringBuilder secondAlternative = new StringBuilder();

        // Differing token counts, or any first-text word without a partner, also flag differences.
        if (firstPartialTokens.length != secondPartialTokens.length
                || matchSummary.matchedOriginalWordsIndexes.size() != firstPartialTokens.length)
            resultBuilder.setHasDifferences(true);

        // The extra step with i equal to the size copies each text's trailing separator and then
        // stops.
        for (int i = 0; i <= matchSummary.matchedOriginalWordsIndexes.size(); i++) {
            final int originalWordIndex = i == matchSummary.matchedOriginalWordsIndexes.size() ? -1 : matchSummary.matchedOriginalWordsIndexes.get(i);
            final int prevOriginalWordIndex = i == 0 ? -1 : matchSummary.matchedOriginalWordsIndexes.get(i - 1);
            final int recognizedWordIndex = i == matchSummary.matchedOriginalWordsIndexes.size() ? -1 : matchSummary.matchedTargetWordsIndexes.get(i);
            final int prevRecognizedWordIndex = i == 0 ? -1 : matchSummary.matchedTargetWordsIndexes.get(i - 1);
            final String firstPartialSeparator = firstPartialAlternative.substring(
                    prevOriginalWordIndex == -1 ? 0 : getTokenEnd(firstPartialAlternative, firstPartialTokens, prevOriginalWordIndex),
                    originalWordIndex == -1 ? firstPartialAlternative.length() : getTokenStart(firstPartialAlternative, firstPartialTokens, originalWordIndex));
            final String secondPartialSeparator = secondPartialAlternative.substring(
                    prevRecognizedWordIndex == -1 ? 0 : getTokenEnd(secondPartialAlternative, secondPartialTokens, prevRecognizedWordIndex),
                    recognizedWordIndex == -1 ? secondPartialAlternative.length() : getTokenStart(secondPartialAlternative, secondPartialTokens, recognizedWordIndex));

            firstAlternative.append(firstPartialSeparator);
            secondAlternative.append(secondPartialSeparator);

            if (originalWordIndex == -1)
                break;

            TextVariations firstToken = firstPartialTokens[originalWordIndex];
            TextVariations secondToken = secondPartialTokens[recognizedWordIndex];

            // A LinkedHashSet drops duplicate options and keeps them in first-seen order, first
            // token's options before the second's.
            Set<String> weightedOptions = new LinkedHashSet<>();
            boolean isDirty = false;
            TextVariations[] recipes = new TextVariations[]{firstToken, secondToken};
            int balance = 0;

            for (int recipeIndex = 0; recipeIndex < 2; recipeIndex++) {
                TextVariations recipe = recipes[recipeIndex];
                // Wildcards from the first token push the balance up and those from the second
                // push it down.
                int direction = recipe == firstToken ? 1 : -1;
                boolean isFirstVariation = true;

                for (String variation : recipe.getTextVariations()) {
                    if (isFirstVariation)
                        isFirstVariation = false;
                    else if (isWildcard(variation)) {
                        if (mergeOptionalVariations)
                            balance += direction;

                        isDirty = true;
                    } else weightedOptions.add(variation);
                }
            }

            final TextVariations.VariationsBuilder firstEditedToken = new TextVariations.VariationsBuilder();
            firstEditedToken.addVariation(firstToken.getFirstVariation());
            final TextVariations.VariationsBuilder secondEditedToken = new TextVariations.VariationsBuilder();
            secondEditedToken.addVariation(secondToken.getFirstVariation());

            for (final String option : weightedOptions) {
                firstEditedToken.addVariation(option);
                secondEditedToken.addVariation(option);
            }

            if (isDirty) {
                if (balance >= 0)
                    firstEditedToken.addVariation("*");
                if (balance <= 0)
                    secondEditedToken.addVariation("*");
                if (balance != 0)
                    resultBuilder.setHasDifferences(true);
            }

            firstAlternative.append(firstEditedToken.build().text);
            secondAlternative.append(secondEditedToken.build().text);
        }

        resultBuilder.setFirstAlternative(firstAlternative.toString());
        resultBuilder.setSecondAlternative(secondAlternative.toString());

        AlternativePair result = resultBuilder.build();

        timber.log.Timber.d("mergeAlternatives: result = %1$s", result);

        return result;
    }

    /**
     * Gives the percentage of visible words that were matched. Visible words are the non-wildcard
     * first variations, with a multi-word entry counting each word and at least 1. The first
     * nonRecursiveCount entries from the end of the matched list are skipped. For example, tokens
     * "new york", "is", "*" count 3 visible words, and matched [1] gives 1 * 100 / 3 = 33. Text
     * with no visible words gives 0 with a warning.
     */
    public static int getMatchPercent(String original, TextVariations[] tokens, final List<Integer> originalTextWordsIndexes, int nonRecursiveCount) {
        int visibleWordsLength = 0;

        for (TextVariations token : tokens) {
            String first = token.getFirstVariation();

            if (!isWildcard(first)) {
                visibleWordsLength += Math.max(1, StringUtils.splitWords(first).length);
            }
        }

        int matchedVisibleWordsLength = 0;

        // Walking the list in reverse makes the skipped entries the last ones matched.
        for (int index : ListUtils.reversed(originalTextWordsIndexes)) {
            if (nonRecursiveCount > 0) {
                nonRecursiveCount--;
            } else {
                String word = tokens[index].getFirstVariation();

                if (!isWildcard(word)) {
                    matchedVisibleWordsLength += Math.max(1, StringUtils.splitWords(word).length);
                }
            }
        }

        if (visibleWordsLength == 0) {
            timber.log.Timber.w("getMatchPercent: invalid visible words length for the text: %s", original);
            return 0;
        }

        return matchedVisibleWordsLength * 100 / visibleWordsLength;
    }

    /**
     * Copies the text without the tokens at the given ascending indexes, dropping the separator
     * before each run of removed tokens. For example, "a b c d" with [1, 2] gives "a d", and with
     * [0] gives " b c d", where the leading separator remains.
     */
    public static String removeWordsAt(String text, TextVariations[] originalTokens, List<Integer> indexesToRemove) {
        if (ListUtils.isEmpty(indexesToRemove))
            return text;

        int index = 0;
        StringBuilder resultBuilder = new StringBuilder();

        for (int i = 0; i < indexesToRemove.size(); i++) {
            int currentIndex = indexesToRemove.get(i);

            // if has no gap
            if (i == 0 || currentIndex - indexesToRemove.get(i - 1) > 1) {
                int end = currentIndex == 0 ? 0 : getTokenEnd(text, originalTokens, currentIndex - 1);
                resultBuilder.append(text.substring(index, end));
            }

            // The copy resumes after the removed token, so a following index that continues the
            // run adds nothing and only moves this position.
            index = getTokenEnd(text, originalTokens, currentIndex);
        }

        resultBuilder.append(text.substring(index, text.length()));

        return resultBuilder.toString();
    }

    /**
     * True when any candidate sequence occurs as consecutive words, compared ignoring case; the
     * remaining candidates are still checked after a hit.
     */
    public static boolean containsAnyWordSequence(String text, List<String> matches) {
        final String[] words = StringUtils.splitWords(text);
        boolean result = false;

        for (String wordSequence : matches) {
            if (ArrayUtils.containsSequence(words, StringUtils.splitWords(wordSequence), (x, y) -> x.equalsIgnoreCase(y)))
                result = true;
        }

        return result;
    }

    /**
     * Indexes are token positions and the range is inclusive; for example, "a b c" with 1..1 and
     * "x" gives "a x c".
     */
    public static String replaceTextRange(String originalTextPart, int indexFirst, int indexLast, String replacementText) {
        return replaceRange(originalTextPart, tokenize(originalTextPart), indexFirst, indexLast, replacementText);
    }

    public static boolean containsAlternativeSeparator(String recognizedText) {
        boolean result = false;

        if (recognizedText != null)
            for (String option : StringUtils.splitWords(recognizedText)) {
                // Matches a word containing "|" or "/" that is not followed by a "]" without a "["
                // before it, so separators inside a bracketed part do not count.
                if (option.matches(".*[|\\/]+(?![^\\[]*\\]).*"))
                    return true;
            }

        return result;
    }

    private static String replaceRange(String text, TextVariations[] textTokens, int indexFirst, int indexLast, String replacementText) {
        // Token indexes become character offsets: the start of the first token and the end of the
        // last.
        indexFirst = getTokenStart(text, textTokens, indexFirst);
        indexLast = getTokenEnd(text, textTokens, indexLast);

        return text.substring(0, indexFirst) + replacementText + text.substring(indexLast);
    }

    /**
     * Tries each recognition variant's text and, unless ignoreTranslations is set, each of its
     * alternatives, and keeps the strictly higher score, so the earlier variant wins a tie. The
     * search ends at the first score of 100, or at the first result when the target is empty. With
     * ignoreTranslations, wildcards are stripped before matching and the result's original is
     * reset to the raw variation. An empty list gives null.
     */
    public static MatchResult getBestMatchResultWithAlternatives(final String target, boolean includeTranslationAlternatives, boolean ignoreTranslations, final List<RecognitionResult> translationVariants, final ReplacementMode replacementMode, final RelatedItemsDictionary relatedItemsDictionary) {
        timber.log.Timber.d("getBestMatchResultWithAlternatives: recognizedText = %s; translationVariants = [%s]", target, StringUtils.join(",", translationVariants));

        MatchResult result = null;
        boolean isDone = false;

        for (RecognitionResult translationVariant : translationVariants) {
            final List<String> variations = new ArrayList<>();

            // add base variant
            variations.add(translationVariant.text);

            // add every result alternative
            if (translationVariant.recognitionAlternatives != null
                    && !ignoreTranslations) {
                for (BaseItem alternative : translationVariant.recognitionAlternatives)
                    variations.add(alternative.text);
            }

            for (String variation : variations) {
                MatchResult matchResult = ignoreTranslations
                        ? matchTextWithOptions(stripWildcards(variation), target, replacementMode, includeTranslationAlternatives, null)
                        : matchTextWithOptions(variation, target, replacementMode, includeTranslationAlternatives, relatedItemsDictionary);

                if (result == null || result.score < matchResult.score) {
                    result = ignoreTranslations ? new MatchResult.MatchResultBuilder(matchResult).setOriginal(variation).build() : matchResult;
                    // The source is always the variant's base text, even when an alternative
                    // produced the best score.
                    result.originalSource = translationVariant.text;

                    if (StringUtils.isEmpty(target) || result.score == 100) {
                        isDone = true;
                        break;
                    }
                }
            }

            if (isDone)
                break;
        }

        timber.log.Timber.d("getBestMatchResultWithAlternatives: result = %1$s", result);

        return result;
    }

    /**
     * Walks the matched target indexes from the end and collects those that are optionally
     * matched, in ascending order, stopping at the first entry that is neither optional nor listed
     * as wrong-order. The wrong-order list is checked against the position i. For example, matched
     * [0, 1, 2, 3] with optional {2, 3} gives [2, 3].
     */
    public static List<Integer> collectMatchedSuffix(List<Integer> matchedUpdatedTargetWordsIndexes, List<Integer> optionalRecognizedTargetWordsIndexes, List<Integer> wrongOrderMatchedUpdatedTargetWordsIndexes) {
        List<Integer> suffixIndexes = new ArrayList<>();

        for (int i = matchedUpdatedTargetWordsIndexes.size() - 1; i >= 0; i--) {
            int recognizedWordIndex = matchedUpdatedTargetWordsIndexes.get(i);

            if (optionalRecognizedTargetWordsIndexes.contains(recognizedWordIndex)) {
                suffixIndexes.add(0, recognizedWordIndex);
            } else if (!wrongOrderMatchedUpdatedTargetWordsIndexes.contains(i)) {
                break;
            }
        }

        return suffixIndexes;
    }

    /**
     * For each token, lists the other positions whose first variation is equal ignoring case, the
     * token itself excluded. Each list ascends, because earlier indexes are added while processing
     * earlier tokens and later ones in increasing order, which insertSortedIndex's binary search
     * needs. The pairwise scan is quadratic in the token count.
     */
    public static List<List<Integer>> findEqualWordPositions(final TextVariations[] tokens) {
        List<List<Integer>> indexesInfoList = new ArrayList<>(tokens.length);

        for (int i = 0; i < tokens.length; i++) {
            indexesInfoList.add(new ArrayList<Integer>());
        }

        for (int i = 0; i < tokens.length; i++) {
            TextVariations currentToken = tokens[i];

            for (int index = i + 1; index < tokens.length; index++) {
                TextVariations outerToken = tokens[index];

                if (currentToken.getFirstVariation().equalsIgnoreCase(outerToken.getFirstVariation())) {
                    indexesInfoList.get(i).add(index);
                    indexesInfoList.get(index).add(i);
                }
            }
        }

        return indexesInfoList;
    }

    /**
     * Null input gives an empty string.
     */
    public static String stripWildcards(String text) {
        if (text == null) {
            return "";
        }
        return stripWildcardsFromTokens(text, tokenize(text));
    }

    /**
     * Rebuilds the text from each non-wildcard token's first variation, so grouped tokens collapse
     * to their first choice, and drops each "*" together with the separator before it. A leading
     * "*" drops the separator after it instead. For example, "* a * b" gives "a b".
     */
    public static String stripWildcardsFromTokens(String text, final TextVariations[] tokens) {
        int index = 0;
        StringBuilder resultBuilder = new StringBuilder();

        for (int i = 0; i < tokens.length; i++) {
            final TextVariations originalToken = tokens[i];

            if (!isWildcard(originalToken.getFirstVariation())) {
                resultBuilder.append(text.substring(index, getTokenStart(text, tokens, i)));
                resultBuilder.append(originalToken.getFirstVariation());
                index = getTokenEnd(text, tokens, i);
            } else {
                if (resultBuilder.length() == 0 && i < tokens.length - 1) {
                    index = getTokenStart(text, tokens, i + 1);
                } else {
                    index = getTokenEnd(text, tokens, i);
                }
            }
        }

        resultBuilder.append(text.substring(index, text.length()));

        return resultBuilder.toString();
    }

    /**
     * Returns the highest position holding "*", or -1 when there is none.
     */
    public static int lastWildcardIndex(final List<String> weightedOptions) {
        for (int i = weightedOptions.size() - 1; i >= 0; i--) {
            if (isWildcard(weightedOptions.get(i))) {
                return i;
            }
        }

        return -1;
    }

    public static int getTokenEnd(final String text, final TextVariations[] tokens, final int index) {
        // The end is the recorded start plus the raw token text length, so for a grouped token it
        // covers the whole group.
        return getTokenStart(text, tokens, index) + tokens[index].text.length();
    }

    public static int getTokenStart(final String text, final TextVariations[] tokens, final int index) {
        // Returns the character offset recorded at tokenization, so the tokens must come from this
        // exact text.
        return tokens[index].inTextPosition;
    }

    /** The text as shown: each variation set reduced to its first variation, wildcards removed (null gives ""). */
    public static String toText(String text) {
        return stripWildcards(text);
    }

    /** Scores a typed answer against the expected text (the hint) the same way as a spoken one. */
    public static MatchResult fromTypedText(String hint, String typedText) {
        return matchTextCountOnly(hint, typedText);
    }

    /**
     * Forward direction first, COUNT mode, no dictionary.
     */
    public static MatchResult matchTextCountOnly(String first, String second) {
        return matchTextWithOptions(first, second, ReplacementMode.COUNT, false, null);
    }

    public static MatchResult matchTextWithDictionary(String first, String second, RelatedItemsDictionary relatedWordsMap) {
        return matchTextWithOptions(first, second, ReplacementMode.COUNT, false, relatedWordsMap);
    }

    /**
     * The content is tokenized with the dictionary and the text is split into plain words before
     * scoring.
     */
    public static MatchResult matchTextWithOptions(String content, String text, ReplacementMode replacementMode, boolean includeTranslationAlternatives, RelatedItemsDictionary relatedWordsMap) {
        return matchWordsScored(
                content,
                tokenizeWithDictionary(content, relatedWordsMap),
                text,
                StringUtils.splitWords(text),
                replacementMode, includeTranslationAlternatives, relatedWordsMap);
    }

    public static MatchResult matchTokens(String original, TextVariations[] originalTextWords, String recognizedText) {
        return matchTokensWithDictionary(original, originalTextWords, recognizedText, null);
    }

    public static MatchResult matchTokensWithDictionary(String content, TextVariations[] tokens, String text, RelatedItemsDictionary relatedItemsDictionary) {
        return matchTokensWithWords(content, tokens, text, StringUtils.splitWords(text), relatedItemsDictionary);
    }

    public static MatchResult matchTokensWithOptions(String content, TextVariations[] tokens, String text, boolean includeTranslationAlternatives, RelatedItemsDictionary relatedItemsDictionary) {
        return matchWordsCounted(content, tokens, text, StringUtils.splitWords(text), includeTranslationAlternatives, relatedItemsDictionary);
    }

    public static MatchResult matchTokensWithWords(String content, TextVariations[] tokens, String text, String[] textTokens, RelatedItemsDictionary relatedItemsDictionary) {
        return matchWordsCounted(content, tokens, text, textTokens, false, relatedItemsDictionary);
    }

    /**
     * Scores the match as the percentage of visible original words matched, replacing the score
     * the matcher returned. The opposite direction is tried only when the first result is not
     * perfect, and a tie keeps the first. Empty tokens give a score of 100 with empty match lists.
     */
    public static MatchResult matchWordsScored(final String content, final TextVariations[] tokens, final String recognizedText, final String[] recognizedWords, ReplacementMode replacementMode, boolean includeTranslationAlternatives, final RelatedItemsDictionary relatedWordsMap) {
        if (tokens.length == 0) {
            return new MatchResult(100, content, recognizedText, recognizedText,
                    Collections.<Integer>emptyList(), Collections.<Integer>emptyList(),
                    Collections.<Integer>emptyList(), Collections.<Integer>emptyList(), Collections.<TextMatch>emptyList());
        }

        MatchResult result = applyIgnorePolicy(
                runMatcher(content, tokens, recognizedText, recognizedWords, includeTranslationAlternatives, relatedWordsMap), replacementMode);

        result.score = getMatchPercent(content, tokens, result.matchedOriginalWordsIndexes, 0);

        if (!result.isPerfect()) {
            // reverse the search
            MatchResult reverseResult = applyIgnorePolicy(
                    runMatcher(content, tokens, recognizedText, recognizedWords, !includeTranslationAlternatives, relatedWordsMap), replacementMode);
            reverseResult.score = getMatchPercent(content, tokens, reverseResult.matchedOriginalWordsIndexes, 0);
            result = result.score < reverseResult.score ? reverseResult : result;
        }

        return result;
    }

    public static MatchResult matchWordsCounted(final String content, final TextVariations[] tokens, final String recognizedText, final String[] recognizedWords, boolean includeTranslationAlternatives, final RelatedItemsDictionary relatedWordsMap) {
        return matchWordsScored(content, tokens, recognizedText, recognizedWords, ReplacementMode.COUNT, includeTranslationAlternatives, relatedWordsMap);
    }

    /**
     * Starts in the forward direction.
     */
    public static MatchResult matchOptimally(final String convertedExpectedText, final TextVariations[] tokens, final String recognitionWord, final String[] recognitionWordArr, RelatedItemsDictionary relatedWordsMap) {
        return matchBothDirections(false, convertedExpectedText, tokens, recognitionWord, recognitionWordArr, relatedWordsMap);
    }

    /**
     * Each call builds a new calculator and returns its result.
     */
    public static MatchResult runMatcher(String original, TextVariations[] originalWordInfo, String recognizedText, String[] recognizedTextWords, boolean includeTranslationAlternatives, RelatedItemsDictionary relatedWordsMap) {
        return new DirectTranslationVariantCalculator(original, originalWordInfo, recognizedText, recognizedTextWords, includeTranslationAlternatives, false, relatedWordsMap)
                .buildResult();
    }

    /**
     * A value key for matchCache: token text, recognized text, dictionary version, start index and
     * direction. The hash is computed once in the constructor from those same fields, which are
     * never reassigned.
     */
    static class CacheKey {
        final String text;
        final String phrase;
        final long version;
        final int startIndex;
        final boolean reversed;
        int hash;

        public CacheKey(final String text, final String phrase, final long version, final int startIndex, final boolean reversed) {
            this.text = text;
            this.phrase = phrase;
            this.version = version;
            this.startIndex = startIndex;
            this.reversed = reversed;

            this.hash = ObjectUtils.hashAll(text, phrase, version, startIndex, reversed);
        }

        @Override
        public boolean equals(final Object object) {
            // Equal only when all five fields match; the strings are compared with
            // ObjectUtils.areEqual.
            boolean result = object == this;

            if (!result)
                result = object != null
                        && object instanceof CacheKey
                        && ObjectUtils.areEqual(text, ((CacheKey) object).text)
                        && ObjectUtils.areEqual(phrase, ((CacheKey) object).phrase)
                        && version == ((CacheKey) object).version
                        && startIndex == ((CacheKey) object).startIndex
                        && reversed == ((CacheKey) object).reversed;

            return result;
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    /**
     * A phrase candidate from expandMatchAround: the grown token, where it was found in the
     * recognized words, and the number of neighbouring words added to reach it.
     */
    static class WordCandidate {
        final TextVariations token;
        final TextMatch location;
        final int distance;

        public WordCandidate(TextVariations token, TextMatch location, int distance) {
            this.token = token;
            this.location = location;
            this.distance = distance;
        }
    }
}
