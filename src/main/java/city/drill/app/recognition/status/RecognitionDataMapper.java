/*
 * Maps one training event from the log to zero or more emissions and records what it finds in
 * holders shared with PhraseStateHelper.getRecognitionDataFromEventLog. A result event is read
 * into recognition data (a manual result also yields a phrase), screened by the configured filters
 * and counted against skipCount. A phrase-accessed event supplies the phrase when none is stored
 * yet. The caller decides that a search is complete by checking both holders after each emission,
 * so the mapper depends on receiving the log's events one at a time, in walk order.
 */
package city.drill.app.recognition.status;

import city.drill.app.action.model2.ActionType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.session.result.AlternativesContainer.RecognitionData;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.EventLogReader;
import city.drill.app.util.Pair;
import city.drill.app.util.RxUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.ValueHolder;

import com.squareup.moshi.Moshi;

import rx.functions.Func1;

import timber.log.Timber;

/**
 * Turns one event of the event log into the recognition data and phrase it carries,
 * storing them in the shared holders while counting the results to skip.
 */
public final class RecognitionDataMapper implements Func1 {

    /**
     * Counts the results that have passed every filter so far. It is shared across calls for the
     * whole walk, so it must start at zero for each search.
     */
    public final ValueHolder<Integer>         skipCounter;
    public final int                          skipCount;
    public final Moshi                            session;
    public final ContentType                  contentType;
    public final boolean                      skipFailResults;
    public final boolean                      skipNotFullyMatchedResults;
    public final boolean                      skipEmptyResults;
    /**
     * A null array accepts any action type; a null contentType likewise accepts any content type.
     */
    public final ActionType[]                 actionTypes;
    public final ValueHolder<RecognitionData> matchedContent;
    public final ValueHolder<PhraseTheme>     matchedData;
    /**
     * Decides which phrase-accessed events may supply the phrase, relative to the moment the
     * result is taken.
     */
    public final boolean                      reverseOrder;

    /**
     * Stores the search settings and the shared holders by reference; the holders are the same
     * objects the caller later reads.
     */
    public RecognitionDataMapper(ValueHolder<Integer> skipCounter,
                                 int skipCount,
                                 Moshi session,
                                 ContentType contentType,
                                 boolean skipFailResults,
                                 boolean skipNotFullyMatchedResults,
                                 boolean skipEmptyResults,
                                 ActionType[] actionTypes,
                                 ValueHolder<RecognitionData> matchedContent,
                                 ValueHolder<PhraseTheme> matchedData,
                                 boolean reverseOrder) {
        this.skipCounter = skipCounter;
        this.skipCount = skipCount;
        this.session = session;
        this.contentType = contentType;
        this.skipFailResults = skipFailResults;
        this.skipNotFullyMatchedResults = skipNotFullyMatchedResults;
        this.skipEmptyResults = skipEmptyResults;
        this.actionTypes = actionTypes;
        this.matchedContent = matchedContent;
        this.matchedData = matchedData;
        this.reverseOrder = reverseOrder;
    }

    /**
     * Concatenates a result branch and a phrase branch, which accept different event types. The
     * phrase branch takes a PHRASE_ACCESSED event only while no phrase is stored. When walking in
     * reverse it also requires that the result has already been taken; when walking forward it
     * requires that the result has not been taken yet.
     */
    @Override
    public final Object call(Object o) {
        // Once the counter exceeds skipCount, the result branch rejects every later result, so
        // only one result is stored per search. A plain result gives a pair with a null phrase,
        // while a manual result reads its phrase from the first extra value and its data from the
        // second. Each passing result increments the counter: with skipCount 1, the first result
        // counts to 1 and is dropped, and the second reaches 2 and is stored in matchedContent.
        // The pair's phrase is stored only if none is stored yet, and for a plain result the
        // stored value stays null.
        return rx.Observable.concat(
                rx.Observable
                        .just(((TrainingEvent) o))
                        .filter(r -> r.matches(TrainingEventType.RECOGNITION_RESULT) || r.matches(TrainingEventType.MANUAL_RECOGNITION_RESULT))
                        .filter(r -> skipCounter.getValue() <= skipCount)
                        .map(RxUtils.wrap(
                                trainingEvent ->
                                        trainingEvent.matches(TrainingEventType.RECOGNITION_RESULT)
                                                ? Pair.of(
                                                null,
                                                EventLogReader.read(
                                                        trainingEvent.getExtraData().getFirst(),
                                                        session,
                                                        RecognitionData.class
                                                )
                                        )
                                                : Pair.of(
                                                EventLogReader.read(
                                                        trainingEvent.getExtraData().getFirst(),
                                                        session,
                                                        PhraseTheme.class
                                                ),
                                                EventLogReader.read(
                                                        trainingEvent.getExtraData().getSecond(),
                                                        session,
                                                        RecognitionData.class
                                                )
                                        )
                        ))
                        .filter(pair -> contentType == null || PhraseResult.matchesContentType(contentType, pair.second))
                        .doOnNext(pair -> Timber.d("getRecognitionDataFromEventLog: taking next %1$d", skipCounter.getValue()))
                        .filter(pair -> !skipFailResults || pair.second.confidenceScore != -1)
                        .filter(pair -> !skipNotFullyMatchedResults || pair.second.confidenceScore == 100)
                        .filter(pair -> !skipEmptyResults || !StringUtils.isEmpty(pair.second.recognizedText))
                        .filter(pair -> actionTypes == null || ArrayUtils.contains(pair.second.actionType, actionTypes))
                        .doOnNext(pair -> skipCounter.setValue(skipCounter.getValue() + 1))
                        .doOnNext(pair -> Timber.d("getRecognitionDataFromEventLog: %1$b %2$d", skipCounter.getValue() > skipCount, skipCounter.getValue()))
                        .filter(pair -> skipCounter.getValue() > skipCount)
                        .doOnNext(pair -> matchedContent.setValue(pair.second))
                        .filter(pair -> matchedData.getValue() == null)
                        .doOnNext(pair -> matchedData.setValue((PhraseTheme) pair.first)),

                rx.Observable
                        .just(((TrainingEvent) o))
                        .filter(r -> r.matches(TrainingEventType.PHRASE_ACCESSED))
                        .filter(r -> reverseOrder ? skipCounter.getValue() > skipCount : skipCounter.getValue() <= skipCount)
                        .filter(r -> matchedData.getValue() == null)
                        .map(RxUtils.wrap(
                                trainingEvent ->
                                        EventLogReader.read(
                                                trainingEvent.getExtraData().getFirst(),
                                                session,
                                                PhraseTheme.class
                                        )
                        ))
                        .doOnNext(phrase -> Timber.d("getRecognitionDataFromEventLog: taking phrase %s", PhraseTheme.shortStringOf(phrase)))
                        .doOnNext(phraseItem -> matchedData.setValue(phraseItem))
        );
    }

}
