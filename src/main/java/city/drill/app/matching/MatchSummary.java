/*
 * Pairs a score with the indexes of matched words on the original and target sides; the
 * constructor keeps the given lists as they are, and toString prints the three values in braces
 * separated by semicolons.
 */
package city.drill.app.matching;

import java.util.List;

public class MatchSummary {

    public MatchSummary(int score, List<Integer> matchedOriginalWordsIndexes, List<Integer> matchedTargetWordsIndexes) {
        this.score = score;
        this.matchedOriginalWordsIndexes = matchedOriginalWordsIndexes;
        this.matchedTargetWordsIndexes = matchedTargetWordsIndexes;
    }

    public int score;
    public List<Integer> matchedOriginalWordsIndexes;
    public List<Integer> matchedTargetWordsIndexes;

    @Override
    public String toString() {
        return "{" +
                "score: " + score +
                "; matchedOriginalWordsIndexes: " + matchedOriginalWordsIndexes +
                "; matchedTargetWordsIndexes: " + matchedTargetWordsIndexes +
                '}';
    }
}
