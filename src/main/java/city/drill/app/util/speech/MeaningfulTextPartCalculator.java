/*
 * Cuts a target text down to the part that corresponds to an original text. calculate() aligns the
 * two texts, keeping the better of a forward and a reversed DirectTranslationVariantCalculator
 * result. selectMatchedWords then picks positions of target words that occur more often than their
 * matched source word, where removal keeps the alignment rules and the best match count.
 * expandMatchedRuns widens those positions to whole matched runs. Those words are removed, the
 * texts are realigned, and the target is truncated after the word that lines up with the end of
 * the original. The instance fields carry the current alignment between these steps, and
 * prepareTarget rebuilds them after each realignment.
 */
package city.drill.app.util.speech;

import city.drill.app.data.model.util.DirectTranslationVariantCalculator;
import city.drill.app.data.model.util.TextMatch;
import city.drill.app.data.model.util.WordAlignment;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.matching.TextVariations;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import timber.log.Timber;

public class MeaningfulTextPartCalculator {
    // Range of word positions [startIndex, endIndex] built around a pivot word.
    static class WordSpan {
        /**
         * Bounds are inclusive target word positions; spans from createSpan and expandSpanVariants
         * keep startIndex <= pivotIndex <= endIndex.
         */
        final int startIndex;
        final int pivotIndex;
        final int endIndex;

        public WordSpan(int startIndex, int pivotIndex, int endIndex) {
            this.startIndex = startIndex;
            this.pivotIndex = pivotIndex;
            this.endIndex = endIndex;
        }
    }

    /**
     * Grows a span around the target word at pivotIndex, stopping before any position in
     * groupIndexes (the matched target positions when called from collectSpans). Excluded
     * positions are skipped without being counted. How many words each side may take comes from
     * DirectTranslationVariantCalculator.countOptionalWords over the source words before and after
     * startIndex, the matched source word. With startIndex -1, both sides get the count over the
     * whole source minus one.
     */
    static WordSpan createSpan(
            int pivotIndex,
            int targetCount,
            int startIndex,
            TextVariations[] tokenWords,
            Set<Integer> excluded,
            List<Integer> groupIndexes,
            boolean allowEnd,
            List<Boolean> shortWords
    ) {
        int leftLimit;
        int rightLimit;

        if (startIndex == -1) {
            leftLimit = DirectTranslationVariantCalculator.countOptionalWords(
                    -1,
                    tokenWords.length,
                    allowEnd,
                    shortWords,
                    tokenWords
            ) - 1;
            rightLimit = leftLimit;
        } else {
            leftLimit = DirectTranslationVariantCalculator.countOptionalWords(
                    -1,
                    startIndex,
                    allowEnd,
                    shortWords,
                    tokenWords
            );
            rightLimit = DirectTranslationVariantCalculator.countOptionalWords(
                    startIndex,
                    tokenWords.length,
                    allowEnd,
                    shortWords,
                    tokenWords
            );
        }

        // A left bound of -1 lets the walk reach position 0; the right bound targetCount is
        // exclusive, so the span never leaves the target.
        int leftStart = advanceIndex(pivotIndex, -1, leftLimit, excluded, groupIndexes);
        int rightEnd = advanceIndex(pivotIndex, targetCount, rightLimit, excluded, groupIndexes);

        return new WordSpan(leftStart, pivotIndex, rightEnd);
    }

    /**
     * Tests whether excluding [startIndex, endIndex] on top of blocked keeps the result
     * acceptable. When strict is set, the strict rule check must still pass; when only loose is
     * set, the non-strict one must; with neither, no rule check runs.
     */
    private static boolean isValidCandidate(
            int startIndex,
            int endIndex,
            List<Integer> matchedSourceIndexes,
            TextVariations[] sourceWords,
            List<List<Integer>> sourceEqualPositions,
            boolean allowEnd,
            List<Boolean> shortWords,
            List<Integer> matchedState,
            List<List<Integer>> targetEqualPositions,
            Set<Integer> blocked,
            boolean strict,
            boolean loose,
            int maxMatchCount
    ) {
        // A copy, so a rejected candidate leaves the caller's blocked set unchanged.
        TreeSet<Integer> excludedCopy = new TreeSet<>(blocked);
        markRange(startIndex, endIndex, excludedCopy);

        boolean isValid = true;

        if (strict || loose) {
            // strict doubles as the mode flag, so a range that already passed the strict rules is
            // held to them rather than to the looser ones.
            isValid = MatchRuleChecker.isRangeValid(
                    0,
                    targetEqualPositions.size() - 1,
                    matchedSourceIndexes,
                    sourceWords,
                    sourceEqualPositions,
                    allowEnd,
                    shortWords,
                    strict,
                    targetEqualPositions.size(),
                    matchedState,
                    excludedCopy,
                    true
            );
        }

        if (!isValid) {
            return false;
        }

        // Excluding the span must not lower the best achievable match count.
        int bestPossible = maxMatchCount(
                matchedSourceIndexes,
                sourceEqualPositions,
                matchedState,
                targetEqualPositions.size(),
                excludedCopy
        );

        return bestPossible >= maxMatchCount;
    }

    /**
     * Builds up to matchedSourceWords.size() + 2 spans, one per available occurrence of the word
     * at pos, in list order from pos's place in updatedTargetWordsIndexes and skipping values in
     * sessionExcluded. selectMatchedWords only keeps trimming when every one of those slots is
     * filled.
     */
    private static List<WordSpan> collectSpans(
            TextVariations[] tokenWords,
            boolean allowEnd,
            List<Boolean> shortWords,
            List<Integer> matchedState,
            List<List<Integer>> targetEqualPositions,
            Set<Integer> blockedIndexes,
            int matchedSourceIndex,
            List<Integer> matchedSourceWords,
            int pos,
            List<Integer> updatedTargetWordsIndexes,
            Set<Integer> sessionExcluded
    ) {
        List<WordSpan> spans = new ArrayList<>();
        // cursor indexes the list, not the target; each span's pivot is the value stored at that
        // list position.
        int cursor = updatedTargetWordsIndexes.indexOf(pos);

        for (int i = 0; i <= matchedSourceWords.size() + 1; i++) {
            cursor = findNthAvailable(cursor, 0, updatedTargetWordsIndexes, sessionExcluded);
            if (cursor == -1) {
                break;
            }

            WordSpan span = createSpan(
                    updatedTargetWordsIndexes.get(cursor),
                    targetEqualPositions.size(),
                    matchedSourceIndex,
                    tokenWords,
                    blockedIndexes,
                    matchedState,
                    allowEnd,
                    shortWords
            );

            spans.add(span);
            // Step past the occurrence just used so the next search finds a later one.
            cursor++;
        }

        return spans;
    }

    // Moves from "from" towards "direction" over at most "limit" non-excluded positions,
    // stopping before a position contained in sourceWordsIndexes.
    private static int advanceIndex(
            int from,
            int direction,
            int limit,
            Set<Integer> excluded,
            List<Integer> sourceWordsIndexes
    ) {
        int remaining = limit;
        int current = from;
        // direction is a bound: the walk goes down when it is below from and up otherwise, never
        // touching the bound itself. Excluded positions are passed over without using up limit, so
        // a limit of 0 or less returns from. Example: from 4, bound -1, limit 2, excluded {3},
        // list {0}: 3 is skipped, 2 and 1 are taken, 0 is in the list, so the result is 1.
        boolean reverse = direction < from;
        int step = reverse ? -1 : 1;

        for (int i = current + step; reverse ? i > direction : i < direction; i += step) {
            if (excluded.contains(i)) {
                continue;
            }

            if (sourceWordsIndexes.contains(i)) {
                return current;
            }

            if (remaining > 0) {
                remaining--;
                current = i;
            } else {
                return current;
            }
        }

        return current;
    }
    /**
     * Best number of matches still possible with excluded positions removed: the larger of a
     * forward and a reverse pass of MatchRuleChecker.collectMatchedIndexes. Callers use it as the
     * floor that no removal may go below.
     */
    static int maxMatchCount(
            List<Integer> matchedSourceIndexes,
            List<List<Integer>> sourceEqualPositions,
            List<Integer> matchedState,
            int targetSize,
            Set<Integer> excluded
    ) {
        return Math.max(
                countDirectedMatches(
                        matchedSourceIndexes,
                        sourceEqualPositions,
                        matchedState,
                        targetSize,
                        excluded,
                        false
                ),
                countDirectedMatches(
                        matchedSourceIndexes,
                        sourceEqualPositions,
                        matchedState,
                        targetSize,
                        excluded,
                        true
                )
        );
    }

    /**
     * Size of the matched index list for one pass over the whole target range 0..targetSize-1 in
     * the given direction.
     */
    static int countDirectedMatches(
            List<Integer> matchedSourceIndexes,
            List<List<Integer>> sourceEqualPositions,
            List<Integer> matchedState,
            int targetSize,
            Set<Integer> excluded,
            boolean reverse
    ) {
        return MatchRuleChecker.collectMatchedIndexes(
                matchedSourceIndexes,
                sourceEqualPositions,
                matchedState,
                excluded,
                0,
                targetSize - 1,
                reverse
        ).size();
    }

    /**
     * Walks from start towards end, excluding both, and returns the first value not in occupied,
     * or -1 if all are occupied. Example: start 5, end -1, occupied {4, 3} checks 4 and 3, then
     * returns 2; start 0, end -1 checks nothing and returns -1.
     */
    static int findNextFree(int start, int end, Collection<Integer> occupied) {
        boolean reverse = start > end;
        int step = reverse ? -1 : 1;

        for (int i = start + step; reverse ? i > end : i < end; i += step) {
            if (!occupied.contains(i)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the list position, at or after start, of the (preffered + 1)-th entry whose value is
     * not excluded, or -1 when there are not that many. collectSpans calls it with 0 to get the
     * next free entry.
     */
    private static int findNthAvailable(
            int start,
            int preffered,
            List<Integer> indexes,
            Set<Integer> excluded
    ) {
        int before = 0;

        for (int i = start; i < indexes.size(); i++) {
            int index = indexes.get(i);
            if (excluded.contains(index)) {
                continue;
            }

            before++;
            if (before > preffered) {
                return i;
            }
        }

        return -1;
    }
    /**
     * Counts how often, in the source, the word matched to target position a is directly followed
     * by the word matched to target position b. For each entry p in the list insertSortedIndex
     * builds for a's source word, p + 1 must appear in b's list. Example: [1, 4] against [2, 7]
     * gives 1. The count is 0 when either position is -1 or unmatched.
     */
    private static int countAdjacentPairs(List<Integer> matchedSourceIndexes, List<List<Integer>> sourceEqualPositions, List<Integer> matchedState, int a, int b) {
        int matches = 0;

        if (a != -1 && b != -1) {
            int aIndex = matchedState.indexOf(a);
            int aLocation = aIndex == -1 ? -1 : matchedSourceIndexes.get(aIndex);
            int bIndex = matchedState.indexOf(b);
            int bLocation = bIndex == -1 ? -1 : matchedSourceIndexes.get(bIndex);

            if (aLocation != -1 && bLocation != -1) {
                List<Integer> aPositions = sourceEqualPositions.get(aLocation);
                List<Integer> bPositions = sourceEqualPositions.get(bLocation);
                List<Integer> aNeighbors = WordMatcher.insertSortedIndex(aLocation, aPositions);
                List<Integer> bNeighbors = WordMatcher.insertSortedIndex(bLocation, bPositions);

                for (Integer pos : aNeighbors) {
                    if (bNeighbors.contains(pos + 1)) {
                        matches++;
                    }
                }
            }
        }

        return matches;
    }


    /**
     * Turns selected target word positions into token positions to remove. A position whose
     * TextMatch spans several entries counts only when every adjacent entry holding that same
     * object is selected too; then the match's whole startIndex..endIndex range is added. Inverted
     * matches are never added. Example: entries 3 and 4 share a match spanning 5..6; selecting
     * only 3 adds nothing, while selecting both adds 5 and 6.
     */
    private Set<Integer> expandMatchedRuns(List<Integer> selected, List<TextMatch> targetWordInfos) {
        Set<Integer> result = new TreeSet<>();

        for (int index : selected) {
            TextMatch info = targetWordInfos.get(index);
            if (info.isInverted()) {
                continue;
            }

            boolean keep = isRunCovered(index + 1, targetWordInfos.size(), info, selected, targetWordInfos);
            keep = keep && isRunCovered(index - 1, -1, info, selected, targetWordInfos);

            if (keep) {
                for (int i = info.startIndex; i <= info.endIndex; i++) {
                    result.add(i);
                }
            }
        }

        return result;
    }

    /**
     * Walks from start towards end (exclusive) while entries are the very same object as info,
     * returning false at the first such entry that is not selected. With no such neighbour it
     * returns true.
     */
    private boolean isRunCovered(int start, int end, TextMatch info, List<Integer> selected, List<TextMatch> targetWordInfos) {
        int current = start;
        int step = start > end ? -1 : 1;
        boolean covered = true;

        // Identity comparison, so only the repeated entries buildWordInfos placed from one match
        // form a run.
        while ((start > end ? current > end : current < end) && targetWordInfos.get(current) == info) {
            covered &= selected.contains(current);
            if (!covered) {
                break;
            }

            current += step;
        }

        return covered;
    }
    /**
     * Adds each integer from start to end inclusive; adds nothing when start > end.
     */
    static void markRange(int start, int end, Set<Integer> output) {
        for (int i = start; i <= end; i++) {
            if (!output.contains(i)) {
                output.add(i);
            }
        }
    }
    /**
     * Maps each target word to a TextMatch whose startIndex and endIndex calculate later treats as
     * token positions in targetText. An unmatched word gets a one-word match at the position after
     * the previous one. A matched word reuses its match from result, once per word of its first
     * variation, and moves the running position to that match's end. Example: an unmatched word
     * followed by a matched one with range 1..2 and a two-word variation gives [(0,0), m, m], so
     * the list can be longer than targetWords.
     */
    public static List<TextMatch> buildWordInfos(MatchResult result, TextVariations[] targetWords) {
        List<TextMatch> infos = new ArrayList<>();
        int last = -1;

        for (int i = 0; i < targetWords.length; i++) {
            TextVariations word = targetWords[i];
            int matchIndex = result.matchedUpdatedTargetWordsIndexes.indexOf(Integer.valueOf(i));
            if (matchIndex == -1) {
                last++;
                TextMatch info = new TextMatch(last, last, word.text);
                infos.add(info);
            } else {
                TextMatch info = result.matchedTargetWordsInfo.get(matchIndex);
                int count = StringUtils.splitWords(word.getFirstVariation()).length;

                for (int j = 0; j < count; j++) {
                    infos.add(info);
                }

                last = info.endIndex;
            }
        }

        return infos;
    }
    /**
     * Returns the target positions to drop, in ascending order: initialExcluded plus every span
     * accepted while trimming. For each unblocked pos, it repeatedly collects candidate spans. It
     * excludes the first variant passing isValidCandidate, else the span findBestSpanCandidate
     * offers, else it sets aside only the first candidate's pivot. Work on pos ends when too few
     * occurrences remain or the chosen pivot is at or before pos.
     */
    static List<Integer> selectMatchedWords(
            List<Integer> sourceWordsIndexes,
            TextVariations[] tokenWords,
            List<List<Integer>> sourceEqualPositions,
            boolean allowEnd,
            List<Boolean> shortWords,
            List<Integer> matchedState,
            List<List<Integer>> targetEqualPositions,
            Collection<Integer> initialExcluded
    ) {
        Set<Integer> blockedIndexes = new TreeSet<>(initialExcluded);
        // Which rule level the untrimmed alignment meets; accepted spans must keep it. looseValid
        // is only checked when the strict check fails.
        boolean strictValid = MatchRuleChecker.isRangeValid(
                0,
                targetEqualPositions.size() - 1,
                sourceWordsIndexes,
                tokenWords,
                sourceEqualPositions,
                allowEnd,
                shortWords,
                true,
                targetEqualPositions.size(),
                matchedState,
                blockedIndexes,
                true
        );
        boolean looseValid = strictValid ? true : MatchRuleChecker.isRangeValid(
                0,
                targetEqualPositions.size() - 1,
                sourceWordsIndexes,
                tokenWords,
                sourceEqualPositions,
                allowEnd,
                shortWords,
                false,
                targetEqualPositions.size(),
                matchedState,
                blockedIndexes,
                true
        );
        // Best match count before any trimming; no accepted span may lower it.
        int maxCount = maxMatchCount(
                sourceWordsIndexes,
                sourceEqualPositions,
                matchedState,
                targetEqualPositions.size(),
                blockedIndexes
        );

        for (int pos = 0; pos < targetEqualPositions.size(); pos++) {
            if (blockedIndexes.contains(pos)) {
                continue;
            }

            List<Integer> currentWords = targetEqualPositions.get(pos);
            int stateIndex = matchedState.indexOf(pos);
            // The source word matched to pos, or -1 when pos is unmatched; it then has no source
            // occurrences, so any repeat of its word qualifies.
            int sourceWordIndex = stateIndex == -1 ? -1 : sourceWordsIndexes.get(stateIndex);
            List<Integer> matchedSourceWords = sourceWordIndex == -1 ? Collections.emptyList() : sourceEqualPositions.get(sourceWordIndex);

            // Only words occurring more often in the target than in the source need trimming.
            if (currentWords.size() <= matchedSourceWords.size()) {
                continue;
            }

            List<Integer> updatedTargetWordsIndexes = WordMatcher.insertSortedIndex(pos, currentWords);
            // sessionExcluded only narrows which occurrences of this word collectSpans returns;
            // blockedIndexes is what the validity checks and the result use.
            Set<Integer> sessionExcluded = new HashSet<>(blockedIndexes);

            while (true) {
                List<WordSpan> candidates = collectSpans(
                        tokenWords,
                        allowEnd,
                        shortWords,
                        matchedState,
                        targetEqualPositions,
                        blockedIndexes,
                        sourceWordIndex,
                        matchedSourceWords,
                        pos,
                        updatedTargetWordsIndexes,
                        sessionExcluded
                );

                // Fewer than matchedSourceWords.size() + 2 candidates means no surplus occurrence
                // is left. Example: with no source positions, trimming stops once at most one
                // occurrence is still free.
                if (candidates.size() <= matchedSourceWords.size() + 1) {
                    break;
                }

                WordSpan selected = null;

                for (WordSpan candidate : candidates) {
                    // Tried in order: the full span, its left part, its right part, then the pivot
                    // alone; the first variant that passes wins.
                    for (WordSpan span : expandSpanVariants(candidate)) {
                        if (isValidCandidate(
                                span.startIndex,
                                span.endIndex,
                                sourceWordsIndexes,
                                tokenWords,
                                sourceEqualPositions,
                                allowEnd,
                                shortWords,
                                matchedState,
                                targetEqualPositions,
                                blockedIndexes,
                                strictValid,
                                looseValid,
                                maxCount
                        )) {
                            selected = span;
                            // Both sets grow, so later rounds skip these positions and later
                            // checks count them as excluded.
                            markRange(selected.startIndex, selected.endIndex, sessionExcluded);
                            markRange(selected.startIndex, selected.endIndex, blockedIndexes);
                            break;
                        }
                    }

                    if (selected != null) {
                        break;
                    }
                }

                if (selected == null) {
                    // Fallback when no variant keeps the current rules; it only has to keep the
                    // match count, so both rule flags are recomputed afterwards against the
                    // enlarged blocked set.
                    selected = findBestSpanCandidate(
                            sourceWordsIndexes,
                            sourceEqualPositions,
                            matchedState,
                            targetEqualPositions,
                            initialExcluded,
                            blockedIndexes,
                            candidates,
                            maxCount
                    );

                    if (selected != null) {
                        markRange(selected.startIndex, selected.endIndex, blockedIndexes);
                        markRange(selected.startIndex, selected.endIndex, sessionExcluded);
                        strictValid = MatchRuleChecker.isRangeValid(
                                0,
                                targetEqualPositions.size() - 1,
                                sourceWordsIndexes,
                                tokenWords,
                                sourceEqualPositions,
                                allowEnd,
                                shortWords,
                                true,
                                targetEqualPositions.size(),
                                matchedState,
                                blockedIndexes,
                                true
                        );
                        looseValid = MatchRuleChecker.isRangeValid(
                                0,
                                targetEqualPositions.size() - 1,
                                sourceWordsIndexes,
                                tokenWords,
                                sourceEqualPositions,
                                allowEnd,
                                shortWords,
                                false,
                                targetEqualPositions.size(),
                                matchedState,
                                blockedIndexes,
                                true
                        );
                    }
                }

                // Without a selection, the first candidate's pivot is set aside so the next round
                // reaches further occurrences; with one, a pivot at or before pos ends the work on
                // pos.
                if (selected == null) {
                    sessionExcluded.add(candidates.get(0).pivotIndex);
                } else if (selected.pivotIndex <= pos)
                    break;
            }
        }

        // The TreeSet order makes the returned list ascending.
        return new ArrayList<>(blockedIndexes);
    }


    /**
     * Fallback that only has to keep the match count. Each candidate is widened to the nearest
     * positions on either side that are not in sourceWordsIndexes (the initial exclusions when
     * called from selectMatchedWords), or -1 where none exists. The first resulting span that
     * qualifies and keeps maxMatchCount, with accepted plus the span excluded, at or above
     * maxCount is returned; otherwise null.
     */
    private static WordSpan findBestSpanCandidate(List<Integer> matchedSourceIndexes, List<List<Integer>> sourceEqualPositions, List<Integer> matchedState, List<List<Integer>> targetEqualPositions, Collection<Integer> sourceWordsIndexes, Set<Integer> accepted, List<WordSpan> candidates, int maxCount) {
        List<WordSpan> shifted = new ArrayList<>(candidates);

        int i;
        for(i = 0; i < shifted.size(); ++i) {
            WordSpan span = shifted.get(i);
            shifted.set(i, new WordSpan(findNextFree(span.pivotIndex, -1, sourceWordsIndexes), span.pivotIndex, findNextFree(span.pivotIndex, targetEqualPositions.size(), sourceWordsIndexes)));
        }

        for(i = 0; i < shifted.size(); ++i) {
            WordSpan span = shifted.get(i);
            int pairsWithLeft = countAdjacentPairs(matchedSourceIndexes, sourceEqualPositions, matchedState, span.startIndex, span.pivotIndex);
            int pairsWithRight = countAdjacentPairs(matchedSourceIndexes, sourceEqualPositions, matchedState, span.pivotIndex, span.endIndex);
            List<Integer> equalStart = WordMatcher.sortedIndexesOf(targetEqualPositions, span.startIndex);
            List<Integer> equalEnd = WordMatcher.sortedIndexesOf(targetEqualPositions, span.endIndex);
            // Count the widened spans whose start or end falls among the positions
            // WordMatcher.sortedIndexesOf gives for this span's start or end.
            int countStart = 0;
            int countEnd = 0;

            for(int j = 0; j < shifted.size(); ++j) {
                WordSpan check = shifted.get(j);
                if (equalStart.contains(check.startIndex)) {
                    ++countStart;
                }

                if (equalEnd.contains(check.endIndex)) {
                    ++countEnd;
                }
            }

            // The left word is dropped only when such starts occur more than once and more often
            // than countAdjacentPairs finds it directly before the pivot word. The same test on
            // the right side then chooses between just the left word and the range up to the
            // pivot. Example: countStart 3, pairsWithLeft 1 and countEnd 1 give (start, pivot,
            // pivot).
            if (countStart > 1 && countStart > pairsWithLeft) {
                WordSpan selected;
                if (countEnd > 1 && countEnd > pairsWithRight) {
                    selected = new WordSpan(span.startIndex, span.startIndex, span.startIndex);
                } else {
                    selected = new WordSpan(span.startIndex, span.pivotIndex, span.pivotIndex);
                }

                Set<Integer> excluded = new TreeSet<>(accepted);
                markRange(selected.startIndex, selected.endIndex, excluded);
                int maxMatches = maxMatchCount(matchedSourceIndexes, sourceEqualPositions, matchedState, targetEqualPositions.size(), excluded);

                if (maxMatches >= maxCount) {
                    return selected;
                }
            }
        }

        return null;
    }

    /**
     * Candidate removals from one span, in trial order: the span, its left part up to the pivot,
     * its right part from the pivot, and the pivot alone. Each is added only when it differs from
     * those before it. Example: (2, 4, 6) gives (2,4,6), (2,4,4), (4,4,6), (4,4,4), while (4, 4,
     * 4) gives only itself.
     */
    private static List<WordSpan> expandSpanVariants(WordSpan span) {
        List<WordSpan> variants = new ArrayList<>();
        variants.add(span);

        if (span.pivotIndex != span.endIndex) {
            variants.add(new WordSpan(span.startIndex, span.pivotIndex, span.pivotIndex));
        }

        if (span.pivotIndex != span.startIndex) {
            variants.add(new WordSpan(span.pivotIndex, span.pivotIndex, span.endIndex));
        }

        if (!ArrayUtils.contains(span.pivotIndex, new Integer[]{span.startIndex, span.endIndex})) {
            variants.add(new WordSpan(span.pivotIndex, span.pivotIndex, span.pivotIndex));
        }

        return variants;
    }

    /**
     * Target of the current bestResult after WordMatcher.stripWildcardsFromTokens; targetWords
     * holds its tokens.
     */
    String updatedTarget;

    /**
     * Current alignment, replaced in turn by the better direct or reversed result, by alignSingle,
     * by alignParts in prepareTarget and, after trimming, by alignStrings.
     */
    MatchResult bestResult;

    TextVariations[] targetWords;
    /**
     * Built by buildWordInfos from the alignment that existed before prepareTarget realigned it;
     * calculate indexes it by target word position.
     */
    List<TextMatch> targetWordInfos;
    /**
     * Equal-word position groups of targetWords, passed on as targetEqualPositions.
     */
    List<List<Integer>> wordIndexGroups;
    String originalText;
    /**
     * Replaced by the shortened text once words are removed; the result is a prefix of it.
     */
    String targetText;
    RelatedItemsDictionary dictionary;
    /**
     * Passed as allowEnd, and when set it also supplies short word flags; otherwise an empty list
     * is passed.
     */
    boolean preferPhrases;

    /**
     * Only stores and logs the inputs; all work happens in calculate.
     */
    public MeaningfulTextPartCalculator(String original, String target, RelatedItemsDictionary relatedItemsDictionary, boolean preferPhrases) {
        Timber.d("MeaningfulTextPartCalculator() called with: original = %s; target = %s; dictionary = %s", original, target, relatedItemsDictionary);
        this.originalText = original;
        this.targetText = target;
        this.dictionary = relatedItemsDictionary;
        this.preferPhrases = preferPhrases;
    }

    /**
     * Rebuilds the target-side fields from bestResult. buildWordInfos must run before alignParts
     * replaces bestResult, because it reads the matches of the alignment that produced
     * updatedTarget.
     */
    private void prepareTarget(String original, TextVariations[] originalWords) {
        TextVariations[] words = WordMatcher.tokenize(bestResult.updatedTarget);
        updatedTarget = WordMatcher.stripWildcardsFromTokens(bestResult.updatedTarget, words);
        targetWords = WordMatcher.tokenize(updatedTarget);
        targetWordInfos = buildWordInfos(bestResult, words);
        bestResult = WordAlignment.alignParts(original, originalWords, updatedTarget, targetWords, true, null);
        wordIndexGroups = WordMatcher.findEqualWordPositions(targetWords);
    }

    /**
     * Also overwrites targetText and the alignment fields, so a second call starts from the
     * already shortened text.
     */
    public String calculate() {
        TextVariations[] originalWords = WordMatcher.tokenizeWithDictionary(originalText, dictionary);

        DirectTranslationVariantCalculator directMatcher = new DirectTranslationVariantCalculator(originalText, originalWords, targetText, null, false, true, dictionary);
        bestResult = directMatcher.buildResult();
        DirectTranslationVariantCalculator reverseMatcher = new DirectTranslationVariantCalculator(originalText, originalWords, targetText, null, true, true, dictionary);
        MatchResult reversedResult = reverseMatcher.buildResult();

        // Strict comparison: on a tie the direct, non-reversed result is kept.
        if (reversedResult.score > bestResult.score) {
            bestResult = reversedResult;
        }

        bestResult = WordAlignment.alignSingle(bestResult, false, dictionary);

        // From here on, source positions refer to these stripped tokens, not to originalWords.
        String original = WordMatcher.stripWildcardsFromTokens(originalText, originalWords);
        TextVariations[] tokenWords = WordMatcher.tokenize(original);
        List<List<Integer>> sourceEqualPositions = WordMatcher.findEqualWordPositions(tokenWords);

        prepareTarget(original, tokenWords);

        // Target positions that selectMatchedWords treats as already excluded, derived from the
        // current matches.
        List<Integer> sessionExcluded = SpeechRecognitionUtils.findNextUnmatchedIndexes(
                bestResult.matchedOriginalWordsIndexes,
                sourceEqualPositions,
                bestResult.matchedUpdatedTargetWordsIndexes,
                wordIndexGroups
        );

        List<Integer> selected = selectMatchedWords(
                bestResult.matchedOriginalWordsIndexes,
                tokenWords,
                sourceEqualPositions,
                preferPhrases,
                preferPhrases ? SpeechRecognitionUtils.getShortWordFlags(tokenWords) : Collections.emptyList(),
                bestResult.matchedUpdatedTargetWordsIndexes,
                wordIndexGroups,
                sessionExcluded
        );

        // A word selected on its own from a multi-word match is kept here; only fully selected
        // runs are removed.
        Set<Integer> expanded = expandMatchedRuns(selected, targetWordInfos);

        // Drop the surplus target words and realign against the shortened target.
        if (!expanded.isEmpty()) {
            TextVariations[] targetTokenWords = WordMatcher.tokenize(targetText);
            // Removal works on token positions of the current targetText, which is where the
            // TextMatch ranges point. alignStrings then starts a fresh alignment that
            // prepareTarget turns into new target fields.
            targetText = WordMatcher.removeWordsAt(targetText, targetTokenWords, new ArrayList<>(expanded));
            bestResult = WordAlignment.alignStrings(originalText, targetText, false, dictionary);
            prepareTarget(original, tokenWords);
        }

        // Defaults keep the whole text when nothing is matched.
        int stopTargetIndex = targetText.length();
        int stopWordIndex = targetWords.length;

        if (tokenWords.length > 0 && !bestResult.matchedOriginalWordsIndexes.isEmpty()) {
            int lastOriginalMatch = bestResult.matchedOriginalWordsIndexes.get(bestResult.matchedOriginalWordsIndexes.size() - 1);
            int lastTargetMatch = bestResult.matchedUpdatedTargetWordsIndexes.get(bestResult.matchedUpdatedTargetWordsIndexes.size() - 1);
            // Lets the target run past its last match by as many words as the original has after
            // its last match, but never ends before word min(source, target length) - 1. Example:
            // 5 source words with the last match at 2 give offset 2. A last target match at 3 in 8
            // target words gives min(8, 5) = 5, and max(5 - 1, 5) = 5.
            int offset = tokenWords.length - lastOriginalMatch - 1;
            int availableWords = Math.min(tokenWords.length, targetWords.length);
            stopWordIndex = Math.max(availableWords - 1, Math.min(stopWordIndex, lastTargetMatch + offset));
        }

        // The cut falls after the last token of the stop word's match, so a multi-word match is
        // not split; when stopWordIndex reaches the end, the whole text is returned.
        if (stopWordIndex < targetWords.length) {
            TextMatch info = targetWordInfos.get(stopWordIndex);
            stopTargetIndex = WordMatcher.getTokenEnd(targetText, WordMatcher.tokenize(targetText), info.endIndex);
        }

        String result = targetText.substring(0, stopTargetIndex);

        Timber.d("calculate(): result = %s", result);

        return result;
    }
}
