package city.drill.app.util.speech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Word-order rules of a match between a source phrase and a target phrase. A match is given as
 * two parallel lists: pair k links source word {@code matchedSourceIndexes[k]} with target word
 * {@code matchedTargetIndexes[k]}; {@code sourceEqualPositions[i]} lists the other positions of the
 * source word i, any of which the target word may stand for.
 */
public final class MatchRuleChecker {

    private MatchRuleChecker() {
    }

    /**
     * Walks the target words from start to end (backwards when reverse) and greedily links each
     * matched, not excluded one to the nearest unused occurrence of its source word that keeps the
     * source positions in order (rising forwards, falling backwards). Returns the linked source
     * positions in walking order; words that cannot be linked in order are left out.
     */
    public static List<Integer> collectMatchedIndexes(List<Integer> matchedSourceIndexes,
                                                      List<List<Integer>> sourceEqualPositions,
                                                      List<Integer> matchedTargetIndexes,
                                                      Set<Integer> excluded,
                                                      int start, int end, boolean reverse) {
        List<Integer> linked = new ArrayList<>();
        int from = Math.min(start, end);
        int to = Math.max(start, end);
        int previous = reverse ? Integer.MAX_VALUE : Integer.MIN_VALUE;
        for (int i = 0; i <= to - from; i++) {
            int target = reverse ? to - i : from + i;
            if (excluded.contains(target)) {
                continue;
            }
            int k = matchedTargetIndexes.indexOf(target);
            if (k < 0 || k >= matchedSourceIndexes.size() || matchedSourceIndexes.get(k) < 0) {
                continue;
            }
            int best = -1;
            for (int position : occurrences(matchedSourceIndexes.get(k), sourceEqualPositions)) {
                boolean inOrder = reverse ? position < previous : position > previous;
                if (inOrder && !linked.contains(position)
                        && (best == -1 || (reverse ? position > best : position < best))) {
                    best = position;
                }
            }
            if (best != -1) {
                linked.add(best);
                previous = best;
            }
        }
        return linked;
    }

    /**
     * True when every matched target word between start and end (walked backwards when start is
     * greater) keeps the order of its source word, and, when allMeaningfulWordsMatched, every
     * source word is matched except short ones where short words are optional. With
     * eitherDirection, a backward walk passing is enough too.
     */
    public static <W> boolean checkOrder(int start, int end,
                                         List<Integer> matchedSourceIndexes,
                                         W[] sourceWords,
                                         List<List<Integer>> sourceEqualPositions,
                                         boolean shortWordsOptional,
                                         List<Boolean> shortWords,
                                         boolean allMeaningfulWordsMatched,
                                         int targetSize,
                                         List<Integer> matchedTargetIndexes,
                                         Set<Integer> excluded,
                                         boolean eitherDirection) {
        boolean valid = checkDirection(start, end, matchedSourceIndexes, sourceWords, sourceEqualPositions,
                shortWordsOptional, shortWords, allMeaningfulWordsMatched, targetSize, matchedTargetIndexes, excluded);
        if (!valid && eitherDirection) {
            valid = checkDirection(end, start, matchedSourceIndexes, sourceWords, sourceEqualPositions,
                    shortWordsOptional, shortWords, allMeaningfulWordsMatched, targetSize, matchedTargetIndexes, excluded);
        }
        return valid;
    }

    /** The order rule of {@link #checkOrder} applied to the target range start..end. */
    public static <W> boolean isRangeValid(int start, int end,
                                           List<Integer> matchedSourceIndexes,
                                           W[] sourceWords,
                                           List<List<Integer>> sourceEqualPositions,
                                           boolean shortWordsOptional,
                                           List<Boolean> shortWords,
                                           boolean allMeaningfulWordsMatched,
                                           int targetSize,
                                           List<Integer> matchedTargetIndexes,
                                           Set<Integer> excluded,
                                           boolean eitherDirection) {
        return checkOrder(start, end, matchedSourceIndexes, sourceWords, sourceEqualPositions, shortWordsOptional,
                shortWords, allMeaningfulWordsMatched, targetSize, matchedTargetIndexes, excluded, eitherDirection);
    }

    private static <W> boolean checkDirection(int start, int end,
                                              List<Integer> matchedSourceIndexes,
                                              W[] sourceWords,
                                              List<List<Integer>> sourceEqualPositions,
                                              boolean shortWordsOptional,
                                              List<Boolean> shortWords,
                                              boolean allMeaningfulWordsMatched,
                                              int targetSize,
                                              List<Integer> matchedTargetIndexes,
                                              Set<Integer> excluded) {
        int last = Math.min(Math.max(start, end), targetSize - 1);
        int first = Math.max(Math.min(start, end), 0);
        boolean reverse = start > end;
        List<Integer> linked = collectMatchedIndexes(matchedSourceIndexes, sourceEqualPositions,
                matchedTargetIndexes, excluded, first, last, reverse);
        int matched = 0;
        for (int target = first; target <= last; target++) {
            int k = matchedTargetIndexes.indexOf(target);
            if (!excluded.contains(target) && k >= 0 && k < matchedSourceIndexes.size() && matchedSourceIndexes.get(k) >= 0) {
                matched++;
            }
        }
        if (linked.size() != matched) {
            return false;
        }
        if (allMeaningfulWordsMatched && sourceWords != null) {
            Set<Integer> covered = new TreeSet<>(linked);
            for (int i = 0; i < sourceWords.length; i++) {
                boolean optional = shortWordsOptional && i < shortWords.size() && Boolean.TRUE.equals(shortWords.get(i));
                if (!optional && !covered.contains(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The source word's own position and the positions of the same word elsewhere, ascending. */
    private static List<Integer> occurrences(int sourceIndex, List<List<Integer>> sourceEqualPositions) {
        List<Integer> positions = new ArrayList<>();
        positions.add(sourceIndex);
        if (sourceIndex < sourceEqualPositions.size() && sourceEqualPositions.get(sourceIndex) != null) {
            for (int position : sourceEqualPositions.get(sourceIndex)) {
                if (!positions.contains(position)) {
                    positions.add(position);
                }
            }
        }
        Collections.sort(positions);
        return positions;
    }
}
