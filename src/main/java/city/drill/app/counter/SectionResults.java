/*
 * Stores the section results collected so far and computes a new section result from phrase
 * results and per-phrase counters. computeSectionResult does not add to the list; the caller
 * passes its result to addSectionResult. copyState replaces the destination's list for full
 * states.
 */
package city.drill.app.counter;

import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.lesson.main.data.api.lesson.PhraseProgress;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.SectionResult;
import city.drill.app.action.model2.CloneableState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SectionResults extends CloneableState<SectionResults> {

    private List<SectionResult> mSectionResults;

    public SectionResults() {
        mSectionResults = new ArrayList<>();
    }

    public void addSectionResult(SectionResult result) {
        mSectionResults.add(result);
    }

    @Override
    public void copyState(SectionResults source, SectionResults destination, ControllerState state) {
        // Other states leave the destination unchanged; a null source leaves it empty.
        if (state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
            destination.mSectionResults.clear();
            if (source != null) {
                destination.mSectionResults.addAll(source.mSectionResults);
            }
        }
    }

    /**
     * Totals repeats over all phrases, averages them over processed phrases, and collects progress
     * entries, all in one pass over phraseResults.
     */
    public SectionResult computeSectionResult(long duration,
                                              Collection<PhraseResult> phraseResults,
                                              Map<PhraseTheme, CounterSet> phrasesSettings,
                                              PhraseSettings section) {

        float allPhrasesRepeatCount = 0;

        float learnedPhrasesRepeatCount = 0;
        int learnedPhrasesCount = 0;

        List<PhraseProgress> phraseProgresses = new ArrayList<>();

        for (PhraseResult result : phraseResults) {

            // Results without a phrase add nothing to any total.
            if (result.phrase == null) {
                continue;
            }

            // Progress is kept for processed phrases and for phrases that ended at MAX_FAILURE.
            if (result.isProcessed() ||
                    result.getResultCode() == PhraseResult.ResultCode.MAX_FAILURE) {
                phraseProgresses.add(new PhraseProgress(result));
            }

            CounterSet counterSet = phrasesSettings.get(result.phrase);
            // A phrase with no CounterSet counts as zero repeats.
            float repeats = (counterSet == null) ? 0 : counterSet.getCounter(StatisticKey.PHRASE_TOTAL_REPEATS);

            // MAX_SUCCESS or an excluded phrase adds half a repeat. Example: 3 recorded repeats
            // become 3.5.
            if (result.getResultCode() == PhraseResult.ResultCode.MAX_SUCCESS || result.isExcluded()) {
                repeats += 0.5;
            }

            allPhrasesRepeatCount += repeats;

            if (result.isProcessed()) {
                learnedPhrasesCount++;
                learnedPhrasesRepeatCount += repeats;
            }
        }

        // Example: processed phrases with 3 and 4.5 repeats give 3.75. With no processed phrase
        // the average is 0, not a division by zero.
        float avgRepeatCount = (learnedPhrasesCount != 0) ? (learnedPhrasesRepeatCount / learnedPhrasesCount) : 0;
        // The duration in milliseconds is truncated to whole seconds, for example 95,800 ms
        // becomes 95.
        SectionResult sectionResult = new SectionResult((int) TimeUnit.MILLISECONDS.toSeconds(duration), avgRepeatCount, allPhrasesRepeatCount, section.learningProgramType, section.sectionType, phraseProgresses);

        Timber.d("getSectionResult(): result = %s", sectionResult);

        return sectionResult;
    }

    public List<SectionResult> getSectionResults() {
        return mSectionResults;
    }

    @Override
    protected SectionResults createInstance() {
        return new SectionResults();
    }
}
