/*
 * Estimates the time a section still needs from averages given to start: the time of one
 * repetition, the repetitions per phrase and the total phrase count. estimateUnprocessed sums the
 * repetitions still expected for phrases already in the basket. recalculateTime2 turns that sum
 * into basket time, adds time for the new phrases still to be brought in, clamps that phrase count
 * between the mandatory count and the phrases left, and stores the result as the current
 * RemainingTimeData. start must run before recalculateTime2, which divides by both averages.
 */
package city.drill.app.counter;

import city.drill.app.action.model2.CloneableState;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.util.ClassNames;

import java.util.Collection;

import timber.log.Timber;

public class RemainingTimeTracker extends CloneableState<RemainingTimeTracker> {
    // average time needed to produce 1 repetition of 1 phrase
    long mAverageRepetitionTime;
    // average number of phrase repetitions
    float mAverageRepetitionCount;

    /**
     * Total phrases in the section; recalculateTime2 subtracts processed, excluded and basket
     * phrases from it to cap the new phrase count.
     */
    int mPhrasesCount;
    RemainingTimeData mRemainingTimeData;

    /**
     * Result of estimateUnprocessed: how many phrases sit in the basket and the total, possibly
     * fractional, repetitions they are still expected to need.
     */
    public static class UnprocessedEstimate {
        int unprocessedPhrasesCount; // count of unprocessed phrases
        float unprocessedPhrasesEstimatedRemainingRepetitionCount; // estimated number of unprocessed repetitions
        public UnprocessedEstimate(int unprocessedPhrasesCount, float unprocessedPhrasesEstimatedRemainingRepetitionCount) {
            this.unprocessedPhrasesCount = unprocessedPhrasesCount;
            this.unprocessedPhrasesEstimatedRemainingRepetitionCount = unprocessedPhrasesEstimatedRemainingRepetitionCount;
        }

        public String toString() {
            return ClassNames.nameOf(UnprocessedEstimate.class) + "{" +
                    ("unprocessedPhrasesCount=" + unprocessedPhrasesCount) +
                    (", unprocessedPhrasesEstimatedRemainingRepetitionCount=" + unprocessedPhrasesEstimatedRemainingRepetitionCount) +
                    "}";
        }
    }

    /**
     * Immutable snapshot: remainingTime covers basket plus planned new phrases,
     * basketRemainingTime the basket alone; start seeds it with the whole section length, zero
     * basket time and every phrase still to come.
     */
    public static class RemainingTimeData {
        public final long remainingTime;
        public final long basketRemainingTime;
        public final int expectedUnprocessedPhrasesCount;

        public RemainingTimeData(long remainingTime, long basketRemainingTime, int expectedUnprocessedPhrasesCount) {
            this.remainingTime = remainingTime;
            this.basketRemainingTime = basketRemainingTime;
            this.expectedUnprocessedPhrasesCount = expectedUnprocessedPhrasesCount;
        }

        public String toString() {
            return ClassNames.nameOf(RemainingTimeData.class) + "{" +
                    ("remainingTime=" + remainingTime) +
                    (", basketRemainingTime=" + basketRemainingTime) +
                    (", expectedUnprocessedPhrasesCount=" + expectedUnprocessedPhrasesCount) +
                    "}";
        }
    }

    /**
     * The first argument is stored as the average repetition count per phrase and the second as
     * the time of one repetition.
     */
    public void start(float averagePhraseTime, long averagePhraseRepetitionTime, int phrasesCount, long sectionLength) {
        Timber.d("onStart: averagePhraseTime = %.2f; averagePhraseRepetitionTime = %d; phrasesCount = %d; sectionLength = %d", averagePhraseTime, averagePhraseRepetitionTime, phrasesCount, sectionLength);
        mPhrasesCount = phrasesCount;
        mAverageRepetitionTime = averagePhraseRepetitionTime;
        mAverageRepetitionCount = averagePhraseTime;
        mRemainingTimeData = new RemainingTimeData(sectionLength, 0, phrasesCount);
    }

    public int getPhrasesCount() {
        return mPhrasesCount;
    }

    /**
     * Each basket phrase needs the average minus the repeats it has already made, but never fewer
     * than its own minimum remaining repeats. With average 3.0, 1 repeat done and minimum 1, that
     * is max(2, 1) = 2; with 4 repeats done it is max(-1, 1) = 1. An empty basket gives count 0
     * and sum 0.
     */
    public static RemainingTimeTracker.UnprocessedEstimate estimateUnprocessed(float averagePhraseTime, Collection<CounterSet> basketData) {
        int unprocessedPhrasesCount = basketData.size();

        float unprocessedPhrasesEstimatedRemainingPhraseCount = 0;
        for (CounterSet phraseMetaData : basketData) {
            float phraseEstimatedProcessed = Math.max(averagePhraseTime - phraseMetaData.getCounter(StatisticKey.PHRASE_TOTAL_REPEATS), phraseMetaData.getCounter(StatisticKey.PHRASE_MINIMUM_REMAINING_REPEATS));
            unprocessedPhrasesEstimatedRemainingPhraseCount += phraseEstimatedProcessed;
        }

        return new UnprocessedEstimate(unprocessedPhrasesCount, unprocessedPhrasesEstimatedRemainingPhraseCount);
    }

    /**
     * Basket time is one repetition's time times the basket's expected repetitions; whatever part
     * of desiredValue lies beyond that becomes a count of new phrases. Example: repetition time
     * 2000, average count 3 and 5 basket repetitions give 10000; desiredValue 40000 leaves 30000,
     * and 30000 / 2000 / 3 = 5 new phrases.
     */
    RemainingTimeData recalculateTime2(int excludingEstimatedProcessedPhrasesCount,
                                       int excludingEstimatedExcludedPhrasesCount,
                                       int upcomingMandatoryPhrasesCount,
                                       Collection<CounterSet> basketData,
                                       long desiredValue,
                                       boolean correctSingleToZero) {
        // calculate basket
        UnprocessedEstimate unprocessedPhraseInfo = estimateUnprocessed(mAverageRepetitionCount, basketData);

        // calculate desired unprocessed
        long includingEstimatedRemainingTime = (long) (mAverageRepetitionTime * unprocessedPhraseInfo.unprocessedPhrasesEstimatedRemainingRepetitionCount);
        int desiredUnprocessedPhrasesCount;
        // If the basket alone meets the desired time, no new phrases are requested, and the count
        // never goes negative.
        if (desiredValue > includingEstimatedRemainingTime) {
            desiredUnprocessedPhrasesCount = Math.round((float) (desiredValue - includingEstimatedRemainingTime) / mAverageRepetitionTime / mAverageRepetitionCount);
        } else {
            desiredUnprocessedPhrasesCount = 0;
        }
        // When the basket adds no time, a request that rounds to exactly one new phrase is dropped
        // if the caller asks for it; two or more are kept.
        if (correctSingleToZero && includingEstimatedRemainingTime == 0 && desiredUnprocessedPhrasesCount == 1) {
            Timber.d("recalculateTime: desiredUnprocessedPhrasesCount is 1 but basket is empty. Setting to 0");
            desiredUnprocessedPhrasesCount = 0;
        }

        // no more than the phrases left, no fewer than the upcoming mandatory phrases
        int unprocessedPhrasesCount = Math.max(upcomingMandatoryPhrasesCount, Math.min(desiredUnprocessedPhrasesCount, mPhrasesCount - excludingEstimatedExcludedPhrasesCount - excludingEstimatedProcessedPhrasesCount - unprocessedPhraseInfo.unprocessedPhrasesCount));

        // calculate time for unprocessed + forecasted phrases
        long timeForUnprocessedPlusForecasted = (long) (mAverageRepetitionTime * (unprocessedPhrasesCount * mAverageRepetitionCount) + includingEstimatedRemainingTime);

        // Continuing the example: 2000 * (6 * 3) + 10000 = 46000 in total, 10000 of it for the
        // basket, with 6 planned phrases.
        mRemainingTimeData = new RemainingTimeData(timeForUnprocessedPlusForecasted, includingEstimatedRemainingTime, unprocessedPhrasesCount);

        Timber.d("recalculateTime(): totalProcessedPhrases = %d; totalExcludedPhrases = %d; upcomingMandatoryPhrasesCount=%d; desiredValue=%d; unprocessedPhraseInfo = %s; mAverageRepetitionTime=%d; mAverageRepetitionCount=%.2f; desiredUnprocessedPhrasesCount=%d; remainingTimeData = %s",
                excludingEstimatedProcessedPhrasesCount, excludingEstimatedExcludedPhrasesCount, upcomingMandatoryPhrasesCount, desiredValue, unprocessedPhraseInfo, mAverageRepetitionTime, mAverageRepetitionCount, desiredUnprocessedPhrasesCount, mRemainingTimeData);
        return mRemainingTimeData;
    }

    @Override
    protected RemainingTimeTracker createInstance() {
        return new RemainingTimeTracker();
    }

    /**
     * Both trackers end up referring to the same RemainingTimeData, whose fields are final.
     */
    @Override
    public void copyState(RemainingTimeTracker from, RemainingTimeTracker to, ControllerState theState) {
        theState.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE);
        to.mAverageRepetitionTime = from.mAverageRepetitionTime;
        to.mAverageRepetitionCount = from.mAverageRepetitionCount;
        to.mPhrasesCount = from.mPhrasesCount;
        to.mRemainingTimeData = from.mRemainingTimeData;
    }

    public void clear() {

    }
}
