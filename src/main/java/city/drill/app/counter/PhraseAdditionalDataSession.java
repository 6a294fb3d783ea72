/*
 * Keeps an in-memory cache of extra learning data per phrase (QuestionSet entries), fills it from
 * bus events and hands it out on request. Counter updates and exclusion requests first ask the bus
 * for the current content type and only then change the entry. Recognition-finished events change
 * it straight away with the event's own content type. Every change goes through
 * updateAdditionalData, which rebuilds one entry and reassigns the whole list. copyState carries
 * the list over to the resulting session when state is merged.
 */
package city.drill.app.counter;

import city.drill.app.data.api.model.BaseItem;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.action.model2.ActionType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.main.data.api.lesson.FragmentAdditionalData;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.QuestionSet;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.presenter.events.CounterUpdatedEvent;
import city.drill.app.recognition.presenter.events.PhraseLearningResultCodeUpdatedEvent;
import city.drill.app.recognition.presenter.events.RecognitionFinishedEvent;
import city.drill.app.recording.request.GetContentType;
import city.drill.app.recording.request.GetPhrasesAdditionalInfo;
import city.drill.app.lesson.presenter3.LessonPresenter;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;

import hu.akarnokd.rxjava2.functions.PlainConsumer;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;

/**
 * The cache field starts as the immutable empty list and is only ever reassigned, never edited in
 * place. Adding to it directly would throw UnsupportedOperationException.
 */
public class PhraseAdditionalDataSession extends BaseManager<PhraseAdditionalDataSession> {
    // Кеш дополнительных данных о фразах
    List<QuestionSet> mPhrasesAdditionalData = Collections.emptyList();

    public PhraseAdditionalDataSession() {
        // Both handler objects are inner classes, so the bus callbacks read and write this
        // instance's cache.
        getBus().register(new PhraseEventHandlers());
        getBus().register(new AdditionalDataProvider());
    }

    @Override
    public void getChildren() {
        super.getChildren();
        // Drops every cached entry after the base reset by putting back the empty list.
        mPhrasesAdditionalData = Collections.emptyList();
    }


    @Override
    public void copyState(PhraseAdditionalDataSession conflicting, PhraseAdditionalDataSession result, ControllerState state) {
        super.copyState(conflicting, result, state);
        // With no conflicting session there is nothing to take over; the base part has already
        // run.
        if (conflicting == null) {
            return;
        }

        state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE);
        // The list object is shared, not copied. The two sessions point to the same list until one
        // of them updates, because each update reassigns only its own field.
        result.mPhrasesAdditionalData = conflicting.mPhrasesAdditionalData;
    }

    class AdditionalDataProvider {
        @ActionMethod
        public Maybe<List<QuestionSet>> handle(GetPhrasesAdditionalInfo event) {
            // Answers at once with whatever list the field holds at that moment, possibly the
            // empty one. Within this class the field is never set to null, so Maybe.just always
            // gets a value.
            return Maybe.just(mPhrasesAdditionalData);
        }
    }

    class PhraseEventHandlers {
        @RequestMethod
        public void handle(CounterUpdatedEvent e) {
            // Only PHRASE-level counters are handled; other levels fall through the switch with no
            // effect.
            switch (e.dataLevel) {
                case PHRASE:
                    // Of all the counters, only the run of good recognitions and the total of bad
                    // ones are stored.
                    if (ArrayUtils.contains(e.counterType, new StatisticKey[]{
                            StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS, StatisticKey.TOTAL_BAD_RECOGNITIONS})) {
                        // The current content type is fetched through the bus first. The lambda
                        // argument named updater is that content type, and it chooses which
                        // fragment of the entry is changed.
                        subscribe(request(new GetContentType()), updater ->
                                updateAdditionalData((PhraseTheme) e.item, updater, i -> {
                                    // One lambda serves both counter types, so the event's counter
                                    // type is checked again here; the new value overwrites the
                                    // stored one.
                                    if (e.counterType == StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS) {
                                        i.setSequentialGoodRecognitions(e.currentValue);
                                    } else {
                                        i.setTotalBadRecognitions(e.currentValue);
                                    }
                                }));
                    }
                    break;
            }

        }

        @RequestMethod
        public void handle(PhraseLearningResultCodeUpdatedEvent e) {
            // Only a requested EXCLUDE marks the phrase. The test uses the requested code, not the
            // code that resulted, and other codes leave the cache alone.
            if (e.requestedCode == PhraseResult.ResultCode.EXCLUDE) {
                subscribe(request(new GetContentType()), updater ->
                        updateAdditionalData(e.phrase, updater, i -> i.setExcluded(true)));
            }
        }

        @RequestMethod
        public void handle(RecognitionFinishedEvent event) {
            // Запоминаем вариант фразы или альтернативу, совпавшие с исходным текстом распознавания
            if (event.action.matchesAnyActionType(ActionType.RECOGNIZE, ActionType.TYPE_TEXT)
                    && LessonPresenter.operationalSuggestionTypes.contains(event.contentType)
                    && !StringUtils.isBlank(event.recognitionData.originalText)
                    && !StringUtils.isBlank(event.recognitionData.recognizedText)
                    && !ObjectUtils.areEqual(event.recognitionData.recognizedText, event.recognitionData.autoRecognizedText)
                    && StringUtils.splitWords(event.recognitionData.recognizedText).length > 0) {
                // Reached only when all of these hold: the action recognized speech or typed text;
                // the content type is in the lesson's suggestion types; both texts are non-blank;
                // the recognized text differs from the automatic one and splits into at least one
                // word.
                List<RecognitionResult> variants = event.phrase.itemsFor(event.contentType);
                if (variants != null) {
                    // Variants are scanned in order, and each variant's own text is compared with
                    // the original text before any of its alternatives. The first match anywhere
                    // is recorded once and ends the search, whether by break or by return.
                    for (RecognitionResult result : variants) {
                        if (ObjectUtils.areEqual(result.text, event.recognitionData.originalText)) {
                            updateAdditionalData(event.phrase, event.contentType, i -> i.recordAlternative(result));
                            break;
                        }
                        if (result.recognitionAlternatives != null) {
                            for (BaseItem alternative : result.recognitionAlternatives) {
                                if (ObjectUtils.areEqual(alternative.text, event.recognitionData.originalText)) {
                                    updateAdditionalData(event.phrase, event.contentType, i -> i.recordAlternative(alternative));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    void updateAdditionalData(TranslatedPhrase phrase, ContentType contentType, PlainConsumer<FragmentAdditionalData.Builder> builderUpdater) {
        // Entries are matched with TranslatedPhrase.HASHCODE_EQUALS_COMPARATOR, so -1 means the
        // phrase has no entry yet.
        int idx = ListUtils.indexOfEquivalent(phrase, mPhrasesAdditionalData, TranslatedPhrase.HASHCODE_EQUALS_COMPARATOR);
        QuestionSet.Builder builder;
        if (idx != -1) {
            builder = new QuestionSet.Builder(mPhrasesAdditionalData.get(idx));
        } else {
            // A new entry carries only the phrase and theme ids until the fragment update below.
            builder = new QuestionSet.Builder()
                    .setPhraseId(phrase.phraseId)
                    .setThemeId(phrase.themeId);
        }
        // Applies the caller's change to the fragment of this one content type only.
        builder.updateFragment(contentType, builderUpdater);

        // Replaces the entry matched by the same comparator, or appends the new one. The result is
        // then wrapped so it cannot be changed through the field.
        mPhrasesAdditionalData = Collections.unmodifiableList(
                ListUtils.replaceOrAppend(mPhrasesAdditionalData, builder.build(), TranslatedPhrase.HASHCODE_EQUALS_COMPARATOR));
    }
}
