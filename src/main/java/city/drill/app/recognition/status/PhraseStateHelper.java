/*
 * Connects a lesson session to its presenter for phrase recognition. It pushes session state into
 * presenter fields, renders match results as colored text, and builds functions that turn one
 * RecognitionState into the next. createStateChange and createRecognitionUpdate return
 * PlainFunction objects that copy the incoming state into a RecognitionState.Builder, change a few
 * flags and build a new state; applyRecognitionState then copies such a state onto the presenter.
 * The examination-ended transition reads earlier results back through
 * getRecognitionDataFromEventLog, which walks the session event log with RecognitionDataMapper and
 * shared holders. All methods are static, and the class keeps no state of its own.
 */
package city.drill.app.recognition.status;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.engine.lesson.episode.flow.base.view.request.RestoreViewStateRequest;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.model.util.WordAlignment;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.TextVariations;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.recognition.session.result.AlternativesContainer.RecognitionData;
import city.drill.app.recognition.result.RecognitionState;
import city.drill.app.training.core.event.SessionState;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.counter.LessonSession;
import city.drill.app.lesson.presenter3.LessonPresenter;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.EventLogReader;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.ValueHolder;

import com.squareup.moshi.Moshi;

import hu.akarnokd.rxjava2.functions.PlainFunction;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class PhraseStateHelper {

    /**
     * Copies the session's current phrase and the results of several isInState checks onto
     * presenter fields, one check per field, then dispatches a RestoreViewStateRequest. The
     * elapsed time is logged at debug level.
     */
    public
    static <MANAGER extends LessonSession<?, MANAGER>>
    void restoreState(
            LessonPresenter<?, MANAGER> presenter,
            MANAGER sessionControl
    ) {
        Timber.d("restoreStateData() called");
        long start = System.currentTimeMillis();
        // isAppbarVisible receives true before the restore request is dispatched and false right
        // after it, so the two calls bracket the dispatch.
        presenter.isAppbarVisible.m(true);
        presenter.isKeyboardTyping.m(sessionControl.isInState(SessionState.NEW_MATERIAL_INTRODUCTION));
        presenter.isFailed.m(sessionControl.isInState(SessionState.BASKET_EXAMINATION));
        presenter.isFocused.m(sessionControl.isInState(SessionState.BASKET_OVERVIEW));
        presenter.isHighlighted.m(sessionControl.isInState(SessionState.TASK_INTRODUCTION));
        presenter.isEvaluated.m(sessionControl.isInState(SessionState.RESULT_CONFIRMATION_ACTIVATED));
        presenter.isPendingResult.m(sessionControl.isInState(SessionState.CONFIRMING_RECOGNITION_PROBLEM_ALTERNATIVE));
        presenter.expressSelected.m(sessionControl.isInState(SessionState.POTENTIAL_CORRECT));
        presenter.isDismissed.m(sessionControl.isInState(SessionState.AUTO_CORRECTED_RESULT));
        presenter.isEditing.m(sessionControl.isInState(SessionState.PAUSE_MODE));
        presenter.lessonWords.m(Optional.ofNullable(sessionControl.getCurrentPhrase()));
        // findTheme may return null for the current phrase; in that case an empty string is passed
        // instead of a display name.
        BilingualLesson theme = sessionControl.findTheme(sessionControl.getCurrentPhrase());
        presenter.answerRelayA.m(theme == null ? "" : theme.getDisplayName());
        presenter
                .dispatch(new RestoreViewStateRequest());
        presenter.isAppbarVisible.m(false);
        Timber.d("restoreStateDataFromEventLog: %dms", System.currentTimeMillis() - start);
    }

    /**
     * Renders the match into a new builder through appendHighlightedText and returns that builder.
     */
    public static SpannableStringBuilder buildHighlightedText(
            MatchResult matchResult,
            int defaultColor,
            int highlightedColor,
            boolean boldHighlighted
    ) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        appendHighlightedText(
                matchResult,
                defaultColor,
                highlightedColor,
                boldHighlighted,
                spannableStringBuilder
        );
        return spannableStringBuilder;
    }

    /**
     * Walks the tokens of updatedTarget from left to right, copying the text between tokens and
     * the first variation of each token; offset marks how much of the target has been consumed.
     * Tokens that are wildcards, or whose index is in the excluded suffix list, are dropped
     * together with the text just before them, because offset moves past them without anything
     * being appended.
     */
    public static void appendHighlightedText(
            MatchResult matchResult,
            int defaultColor,
            int highlightedColor,
            boolean boldHighlighted,
            SpannableStringBuilder spannableStringBuilder
    ) {
        String targetString = matchResult.updatedTarget;
        TextVariations[] textVariations = WordMatcher.tokenize(targetString);
        // The suffix indexes come from WordMatcher.collectMatchedSuffix over the matched, optional
        // and wrong-order index lists, but only when boldHighlighted is true; otherwise nothing is
        // excluded and every non-wildcard token is written.
        final List<Integer> excludedSuffixIndexes = boldHighlighted ?
                WordMatcher.collectMatchedSuffix(
                        matchResult.matchedUpdatedTargetWordsIndexes,
                        matchResult.optionallyMatchedUpdatedTargetWordsIndexes,
                        matchResult.wrongOrderMatchedUpdatedTargetWordsIndexes) :
                Collections.<Integer>emptyList();

        int offset = 0;
        for (int i = 0; i < textVariations.length; i++) {
            TextVariations variations = textVariations[i];
            // The search starts at offset, so a word that repeats in the target is found at its
            // own occurrence rather than at the first one.
            int startPosition = targetString.indexOf(variations.text, offset);
            boolean wildcard = WordMatcher.isWildcard(variations.getFirstVariation());
            if (wildcard || excludedSuffixIndexes.contains(i)) {
            } else {
                spannableStringBuilder.append(targetString.substring(offset, startPosition));
                String word = variations.getFirstVariation();
                spannableStringBuilder.append(word);
                // words that are unmatched or matched out of order get the color span
                if (!matchResult.matchedUpdatedTargetWordsIndexes.contains(i) ||
                        matchResult.wrongOrderMatchedUpdatedTargetWordsIndexes.contains(i)) {
                    // The span covers only the word just appended, measured back from the end of
                    // the builder. For example, target "we go home" with matched indexes {0, 2}
                    // and no wrong-order indexes colors only "go" with defaultColor.
                    spannableStringBuilder.setSpan(
                            new ForegroundColorSpan(defaultColor),
                            spannableStringBuilder.length() - word.length(),
                            spannableStringBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
            // offset advances by the length of the token's text, not of the appended variation, so
            // the next search and the next gap copy stay aligned with the original target.
            offset = startPosition + variations.text.length();
        }
        // Copies whatever follows the last token.
        spannableStringBuilder.append(targetString.substring(offset, targetString.length()));
    }

    /**
     * Builds the state transition for one logged action. It returns null when the action is not a
     * NOTIFY with extra data, when its event type is filtered out, or when the type has no case
     * below. The event type is the first extra value, converted through EventLogReader with the
     * given Moshi, and an empty matchingEventTypes accepts every type. The returned functions read
     * actionNotify and m only when applied, so the event log is consulted at apply time.
     */
    public static < MANAGER extends LessonSession<?, MANAGER>>
    PlainFunction<RecognitionState, RecognitionState> createStateChange(
            MANAGER m,
            final Moshi alternativesContainer,
            Action actionNotify,
            TrainingEventType... matchingEventTypes
    ) {
        final PlainFunction<RecognitionState, RecognitionState> result;

        if (actionNotify.getExtraData() != null && actionNotify.matchesActionType(ActionType.NOTIFY)) {
            final TrainingEventType eventType = EventLogReader.convert(
                    actionNotify.getExtraData().getFirst(),
                    TrainingEventType.class,
                    alternativesContainer
            );

            if (ArrayUtils.isEmpty(matchingEventTypes) ||
                    ArrayUtils.contains(eventType, matchingEventTypes)) {
                switch (eventType) {
                    case PHRASE_INTRODUCTION_STARTED:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                // Each case copies the incoming state into a builder, so any flag
                                // a case does not set keeps its previous value.
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setSkipRecognitionAllowed(true);
                                builder.setCorrectAnswerRepetitionMode(false);
                                builder.setRepetitionWithSpeakerMode(false);
                                builder.setOverrideResultExplicitlyAllowed(false);
                                return builder.build();
                            }
                        };
                        break;
                    // Unlike the first case, a new iteration leaves correctAnswerRepetitionMode as
                    // it was.
                    case PHRASE_INTRODUCTION_STARTED_NEW_ITERATION:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setSkipRecognitionAllowed(true);
                                builder.setRepetitionWithSpeakerMode(false);
                                builder.setOverrideResultExplicitlyAllowed(false);
                                return builder.build();
                            }
                        };
                        break;
                    case PHRASE_EXAMINATION_STARTED:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setSkipRecognitionAllowed(true);
                                builder.setExaminationMode(true);
                                return builder.build();
                            }
                        };
                        break;
                    case PHRASE_EXAMINATION_ALLOW_RESULT_OVERRIDE:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setOverrideResultExplicitlyAllowed(true);
                                return builder.build();
                            }
                        };
                        break;
                    case SAVING_STATE:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                // The second extra value is converted only here. The examination
                                // and skip flags are cleared only when it is RESULT_PROCESSING;
                                // otherwise the state is rebuilt unchanged.
                                final ControllerState completedProcessState = EventLogReader.convert(
                                        actionNotify.getExtraData().getSecond(),
                                        ControllerState.class,
                                        alternativesContainer
                                );
                                if (completedProcessState == ControllerState.RESULT_PROCESSING) {
                                    builder.setExaminationMode(false);
                                    builder.setSkipRecognitionAllowed(false);
                                }
                                return builder.build();
                            }
                        };
                        break;
                    case PHRASE_EXAMINATION_RESULT_CONFIRMATION:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setSkipRecognitionAllowed(false);
                                builder.setExaminationMode(false);
                                return builder.build();
                            }
                        };
                        break;
                    case PHRASE_EXAMINATION_ENDED:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setSkipRecognitionAllowed(false);
                                builder.setExaminationMode(false);
                                ContentType contentType = ContentTypeResolver.resolveContentType(actionNotify.getExtraData().getSecond(), alternativesContainer);
                                // Searches backward from the newest entry for the latest non-empty
                                // result whose confidence is not -1, limited to the content type
                                // resolved from the second extra value. The result is null when
                                // nothing qualifies before the walk stops.
                                Pair<?, RecognitionData> notEmptyResult = getRecognitionDataFromEventLog(
                                        contentType,
                                        0,
                                        true,
                                        true,
                                        false,
                                        true,
                                        null,
                                        m,
                                        alternativesContainer

                                );

                                // A result counts as wrong when one was found, its text is not
                                // empty and its confidence is below the section's
                                // successPercentage. For example, with 80 required, a score of 65
                                // sets the flag and a score of 80 does not.
                                boolean lastNotEmptyRecognitionResultWrong =
                                        !(notEmptyResult == null) && !TextUtils.isEmpty(notEmptyResult.second.recognizedText) && notEmptyResult.second.confidenceScore < m.getSectionSettings().sectionSettingsExtra.learningSettings.successPercentage;
                                builder.setLastNotEmptyRecognitionResultWrong(lastNotEmptyRecognitionResultWrong);

                                // The spoken and typed flags are written here only when the result
                                // was wrong; otherwise they keep their incoming values unless the
                                // correct branch below sets them.
                                if (lastNotEmptyRecognitionResultWrong) {
                                    builder.setUnmodifiedUserSpokenRecognitionResult(
                                            notEmptyResult.second.actionType == ActionType.RECOGNIZE
                                    );
                                    builder.setUnmodifiedUserTypedRecognitionResult(
                                            notEmptyResult.second.actionType == ActionType.TYPE_TEXT
                                    );
                                }

                                // Runs the same backward search but keeps failed results, so a
                                // result with a -1 score can be the one found.
                                Pair<?, RecognitionData> correctResult = getRecognitionDataFromEventLog(
                                        contentType,
                                        0,
                                        true,
                                        false,
                                        false,
                                        true,
                                        null,
                                        m,
                                        alternativesContainer
                                );

                                // Correct needs a confidence at or above successPercentage; wrong
                                // needs a real score (not -1) below it, so a -1 result sets
                                // neither. For example, with 80 required, 90 gives correct, 40
                                // gives wrong, and -1 leaves both false.
                                boolean correctRecognitionResult =
                                        correctResult != null && correctResult.second.confidenceScore >= m.getSectionSettings().sectionSettingsExtra.learningSettings.successPercentage;
                                builder.setCorrectRecognitionResult(correctRecognitionResult);
                                boolean wrongRecognitionResult =
                                        correctResult != null && correctResult.second.confidenceScore != -1 && correctResult.second.confidenceScore < m.getSectionSettings().sectionSettingsExtra.learningSettings.successPercentage;
                                builder.setWrongRecognitionResult(wrongRecognitionResult);

                                // If both this branch and the wrong branch ran, these assignments
                                // are the ones that remain, because they come last.
                                if (correctRecognitionResult) {
                                    builder.setUnmodifiedUserSpokenRecognitionResult(
                                            correctResult.second.actionType == ActionType.RECOGNIZE
                                    );
                                    builder.setUnmodifiedUserTypedRecognitionResult(
                                            correctResult.second.actionType == ActionType.TYPE_TEXT
                                    );
                                }
                                return builder.build();
                            }
                        };
                        break;
                    case PHRASE_REPETITION_WITH_SPEAKER_STARTED:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setRepetitionWithSpeakerMode(true);
                                return builder.build();
                            }
                        };
                        break;
                    case PHRASE_REPETITION_WITH_SPEAKER_ENDED:
                    // Ending speaker repetition and an interrupt command both only switch
                    // repetitionWithSpeakerMode off.
                    case COMMAND_INTERRUPT:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setRepetitionWithSpeakerMode(false);
                                return builder.build();
                            }
                        };
                        break;
                    case PHRASE_PLAYED_CORRECT_ANSWER:
                    case PHRASE_PLAYED_PARTIAL_CORRECT_ANSWER:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setCorrectAnswerRepetitionMode(true);
                                return builder.build();
                            }
                        };
                        break;
                    case PHRASE_ALTERNATIVE_PART_CONFIRMED:
                    case PHRASE_ALTERNATIVE_PART_DECLINED:
                        result = new PlainFunction<RecognitionState, RecognitionState>() {
                            @Override
                            public RecognitionState apply(RecognitionState recognitionState) {
                                final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                                builder.setConfirmingAlternativePart(false);
                                return builder.build();
                            }
                        };
                        break;
                    // Any other event type produces no transition, so the caller gets null.
                    default:
                        result = null;
                }
            } else result = null;
        } else result = null;

        return result;
    }

    /**
     * Returns a transition that stores a new match result and content type. With ignore set, a
     * null match or an empty updatedTarget leaves the state untouched. Without ignore, such a
     * match is stored as it is, and a null match is later shown as empty text by
     * applyRecognitionState.
     */
    public static < MANAGER extends LessonSession<?, MANAGER>>
    PlainFunction<RecognitionState, RecognitionState> createRecognitionUpdate(
            final MatchResult matchResult,
            final ContentType contentType,
            final ActionType actionType,
            final boolean ignore,
            final boolean reset,
            final LessonPresenter<?, MANAGER> presenter
    ) {
        return new PlainFunction<RecognitionState, RecognitionState>() {
            @Override
            public RecognitionState apply(RecognitionState recognitionState) {
                String target = matchResult == null ? "" : matchResult.updatedTarget;
                if (ignore && TextUtils.isEmpty(target)) {
                    Timber.d("updateRecognitionResult: ignoring empty data");
                } else {
                    final RecognitionState.Builder builder = new RecognitionState.Builder(recognitionState);
                    // Every stored update marks the shown recognition as belonging to the current
                    // phrase.
                    builder.setLastShownRecognitionBelongsToCurrentPhrase(true);

                    final MatchResult result;
                    // Alignment runs only for a non-empty target; otherwise the match is stored
                    // exactly as it was passed in.
                    if (!StringUtils.isEmpty(target)) {
                        // phrase variations are used only for content types outside the set and for non-typed answers
                        result = WordAlignment.alignSingle(
                                matchResult,
                                false,
                                !LessonPresenter.CONTENT_TYPES_WITHOUT_VARIATIONS.contains(contentType)
                                        && !ArrayUtils.contains(actionType, new ActionType[]{ActionType.TYPE_TEXT})
                                        ? presenter.getManager().getPhraseVariations(contentType) : null
                        );
                    } else {
                        result = matchResult;
                    }

                    builder.setMatchResult(result);
                    builder.setContentType(contentType);
                    // reset clears the three verdict flags that the PHRASE_EXAMINATION_ENDED
                    // transition in createStateChange sets.
                    if (reset) {
                        builder.setLastNotEmptyRecognitionResultWrong(false);
                        builder.setCorrectRecognitionResult(false);
                        builder.setWrongRecognitionResult(false);
                    }
                    return builder.build();
                }
                return recognitionState;
            }
        };
    }

    /**
     * Pushes every flag of the state to its presenter field. It then renders the match result as
     * the lesson word and publishes its score as text; when there is no match, it shows an empty
     * word of kind NONE and an empty score.
     */
    public static < MANAGER extends LessonSession<?, MANAGER>>
    void applyRecognitionState(
            RecognitionState recognitionState,
            int defaultColor,
            int highlightedColor,
            MANAGER m,
            final LessonPresenter<?, MANAGER> presenter
    ) {
        presenter.isRecognitionActive.m(recognitionState.skipRecognitionAllowed);
        presenter.awayDetectionEnabled.m(recognitionState.correctAnswerRepetitionMode);
        presenter.isCancelled.m(recognitionState.repetitionWithSpeakerMode);
        presenter.isStepping.m(recognitionState.overrideResultExplicitlyAllowed);
        presenter.isListening.m(recognitionState.examinationMode);
        presenter.isCorrect.m(recognitionState.lastNotEmptyRecognitionResultWrong);
        presenter.isShowingHint.m(recognitionState.unmodifiedUserSpokenRecognitionResult);
        presenter.isHintRequested.m(recognitionState.unmodifiedUserTypedRecognitionResult);
        presenter.isSkipped.m(recognitionState.correctRecognitionResult);
        presenter.isIncorrect.m(recognitionState.wrongRecognitionResult);
        presenter.helpConfirmAlternativeActive.m(recognitionState.confirmingAlternativePart);
        presenter.basketOverviewActive.m(recognitionState.lastShownRecognitionBelongsToCurrentPhrase);
        presenter.keyboardTypingEnabled.m(recognitionState.lastAnswerIsEmpty);
        presenter.isAnswerInProgress.m(recognitionState.lastAnswerIsInInterruptedOrInProgressState);

        final MatchResult matchResult = recognitionState.matchResult;

        if (matchResult != null) {
            // The bold flag passed to the renderer is true when presenter.isRecognizing.j() is
            // true or the score is below successPercentage. Only then are the matched-suffix words
            // left out of the text.
            presenter.setLessonWord(
                    buildHighlightedText(
                            matchResult,
                            defaultColor,
                            highlightedColor,
                            presenter.isRecognizing.j() || recognitionState.matchResult.score < m.getSectionSettings().sectionSettingsExtra.learningSettings.successPercentage
                    ),
                    recognitionState.contentType
            );
            // The score is published as a decimal string; for example, 75 becomes "75".
            presenter.lessonStateSignal.m(Integer.toString(recognitionState.matchResult.score));
        } else {
            presenter.setLessonWord("", ContentKind.NONE);
            presenter.lessonStateSignal.m("");
        }
    }

    /**
     * Finds a recognition result and its phrase in the session event log. Qualifying results are
     * counted in the chosen direction and the first skipCount of them are passed over, so 0 takes
     * the first match and 1 takes the second. skipFailResults drops -1 scores,
     * skipNotFullyMatchedResults keeps only scores of 100, skipEmptyResults drops empty text, and
     * a non-null contentType or actionTypes restricts the kind. Returns null when no complete
     * phrase and result pair is found before the walk ends.
     */
    public static <MANAGER extends LessonSession<?, MANAGER>>
    Pair<PhraseTheme, RecognitionData> getRecognitionDataFromEventLog(
            ContentType contentType,
            int skipCount,
            boolean reverseOrder,
            boolean skipFailResults,
            boolean skipNotFullyMatchedResults,
            boolean skipEmptyResults,
            ActionType[] actionTypes,
            MANAGER m,
            Moshi session) {
        Timber.d("getRecognitionDataFromEventLog: contentType=%s; skip=%d; reverse=%b; skipFailResults=%b; skipNotFullyMatchedResults=%b; skipEmptyResults=%b",
                contentType,
                skipCount,
                reverseOrder,
                skipFailResults,
                skipNotFullyMatchedResults,
                skipEmptyResults
        );
        // The mapper shares the counter and both holders and writes to them as events pass.
        // Because each call creates fresh holders, separate searches do not affect each other.
        ValueHolder<Integer> skipCounter = new ValueHolder<>(0);
        ValueHolder<PhraseTheme> matchedData = new ValueHolder<>(null);
        ValueHolder<RecognitionData> matchedContent = new ValueHolder<>(null);
        // The walk stops at the first event that matches PROGRAM_PAUSED with SECTION_END as its
        // first extra value, so the search does not go past such an event. Only entries that have
        // extra data and belong to the three recognition and phrase types reach the mapper.
        // toBlocking waits synchronously on the calling thread.
        final RecognitionDataMapper mapper = new RecognitionDataMapper(
                skipCounter,
                skipCount,
                session,
                contentType,
                skipFailResults,
                skipNotFullyMatchedResults,
                skipEmptyResults,
                actionTypes,
                matchedContent,
                matchedData,
                reverseOrder
        );
        // The holders are read as soon as both are set, and toBlocking() takes the first such emission.
        final Pair<PhraseTheme, RecognitionData> eventLogContentOrNull = (Pair<PhraseTheme, RecognitionData>) ListUtils.toObservable(m.getEventLog(), reverseOrder)
                .takeUntil(pair -> pair.second.matches(TrainingEventType.PROGRAM_PAUSED) && pair.second.getExtraData().getFirst() == PhraseEvent2.SECTION_END)
                .map(pair -> pair.second)
                .filter(r -> r.getExtraData() != null)
                .filter(r -> r.matchesAnyOf(
                        TrainingEventType.RECOGNITION_RESULT,
                        TrainingEventType.MANUAL_RECOGNITION_RESULT,
                        TrainingEventType.PHRASE_ACCESSED))
                .flatMap(mapper)
                .filter(o -> matchedData.getValue() != null && matchedContent.getValue() != null)
                .map(pair -> Pair.of(matchedData.getValue(), matchedContent.getValue()))
                .toBlocking()
                .firstOrDefault(null);
        return eventLogContentOrNull;
    }

}
