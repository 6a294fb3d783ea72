// Stand-in for edu.cmu.pocketsphinx.Hypothesis (CMU PocketSphinx Android, not served here).
package edu.cmu.pocketsphinx;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** A decoding hypothesis. Here the decoder hears what a test or a typed answer puts in {@link #HEARD}. */
public class Hypothesis {
    /** Transcripts the stand-in decoder will hear, first in first out. */
    public static final Queue<String> HEARD = new ConcurrentLinkedQueue<>();

    private final String hypstr;
    private final int bestScore;
    private final int prob;

    public Hypothesis(String hypstr, int bestScore, int prob) {
        this.hypstr = hypstr;
        this.bestScore = bestScore;
        this.prob = prob;
    }

    /** The next transcript heard, as a hypothesis, or null when nothing was said. */
    public static Hypothesis next() {
        String heard = HEARD.poll();
        return heard == null ? null : new Hypothesis(heard, 0, 0);
    }

    public String getHypstr() {
        return hypstr;
    }

    public int getBestScore() {
        return bestScore;
    }

    public int getProb() {
        return prob;
    }

    @Override
    public String toString() {
        return hypstr;
    }
}
