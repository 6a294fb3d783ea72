/*
 * Evaluates the branching conditions of a scripted lesson flow and then moves the flow to the
 * action the result selects. getConditionTypeResult turns a condition's type and its positional
 * extra data into a Boolean, reading lesson, phrase and recognition state through the
 * ConditionParams callback held in mParams. For some types it issues requests through the
 * inherited execute and waits on them with blockingGet, and after the main case it folds in any
 * child logical parts from left to right. handleCondition2 and handleSwitchCondition are the entry
 * points: they pick the true/false or switch action and call goToAction, or goToNextAction when no
 * action applies. mParams must be supplied by the one-argument constructor or by
 * initializeAfterRestore before any evaluation runs.
 */
package city.drill.app.counter;

import android.text.TextUtils;

import city.drill.app.connectionspeed.query.GetConnectionSpeedTestPersistentState;
import city.drill.app.connectionspeed.query.GetConnectionSpeedTestState;
import city.drill.app.connectioncheck.provider.state.SpeedTestState;
import city.drill.app.data.model.util.PotentialTranslationVariantCalculator;
import city.drill.app.data.model.util.ReplacementMode;
import city.drill.app.data.model.util.UndefinedMatchCalculator;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.data.model.util.WordSuggestion;
import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionCondition;
import city.drill.app.action.model2.ActionType;
import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.Condition;
import city.drill.app.action.model2.LogicOperator;
import city.drill.app.action.model2.LogicalCondition;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.playback.request.GetProgramMessageAudioInfoRequest;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.lesson.phrase.request.GetCurrentPhrasesRequest;
import city.drill.app.k0.l.c.b.request.theme.GetThemeForPhraseRequest;
import city.drill.app.lesson.model.LessonPace;
import city.drill.app.action.model.MediaClip;
import city.drill.app.actions.MessageType;
import city.drill.app.lesson.main.data.api.lesson.Fragment2;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.training.platform.content.model.types.CustomContentTypes;
import city.drill.app.training.presenter.lesson.steps.in.IsHeadsetConnectedRequest;
import city.drill.app.training.presenter.lesson.steps.in.IsScreenActiveRequest;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recording.request.GetCurrentLessonSettings;
import city.drill.app.recording.request.HintSetGroupMayBeShown;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.NetworkUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.speech.SpeechRecognitionUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Every request sent through the inherited execute is answered by a Single that this class waits
 * on with blockingGet, so a condition is evaluated synchronously on the caller's thread, and an
 * error from any request surfaces as an exception out of the evaluating method.
 */
public class ConditionEvaluator extends BaseManager<ConditionEvaluator> {
    /**
     * Read only by INTERNET_CONNECTION_SPEED_TEST_IS_OUTDATED: a stored speed test whose check
     * time is at least this many whole minutes old counts as outdated.
     */
    public static final int INTERNET_CONNECTION_SPEED_TEST_VALID_PERIOD_MINUTES = 10;
    /**
     * Inclusive upper bound used by SIMPLE_CONTENT: an original text of 5 words is simple, one of
     * 6 words is not.
     */
    public static final int SIMPLE_PHRASE_MAX_WORDS_COUNT = 5;

    /**
     * All state queries and both navigation calls go through this callback. Being transient, it is
     * skipped by Java serialization; if the evaluator is restored that way, it comes back null and
     * has to be reinstalled through initializeAfterRestore with ControllerState.FULL.
     */
    private transient ConditionParams mParams;

    /**
     * Leaves mParams null, so every evaluating method dereferences null until
     * initializeAfterRestore installs a callback.
     */
    public ConditionEvaluator() {
    }

    public ConditionEvaluator(ConditionParams mParams) {
        this.mParams = mParams;
    }

    /**
     * Computes one condition in two stages: the switch sets a base result from the condition type
     * and its positional extra data, then any childConditionParts are applied in order to that
     * base. It recurses into itself for child parts, and getUnderlyingAction recurses back into it
     * when resolving nested condition actions. A condition type with no case here ends in
     * IllegalArgumentException.
     */
    private Boolean getConditionTypeResult(PhraseTheme phrase, Condition branchCondition1) {
        Boolean result = null;

        // Each case reads extra data by position, with getFirst as index 0, getSecond as index 1
        // and get(i) for later items, and the type expected at each position is fixed by that
        // case, so condition data must be authored in exactly that order.
        switch (branchCondition1.conditionType) {
            case HAS_NEXT_SECTION: {
                result = mParams.hasNextSection();
                break;
            }
            case REGISTERED_USER: {
                result = mParams.isRegisteredUser();
                break;
            }
            case LESSON_TYPE: {
                // Blocks on the current lesson settings request and is true when that lesson type
                // appears among the LessonPace values listed in the extra data; an empty list
                // gives false.
                result = ArrayUtils.contains(execute(new GetCurrentLessonSettings()).blockingGet().lessonType, branchCondition1.getExtraData().getArray(LessonPace.class));
                break;
            }
            case WORK_MODE: {
                // Compares the work mode reported by mParams, not the one in the user settings
                // that SPEECH_RECOGNITION_CORRECTION_ENABLED reads.
                result = ArrayUtils.contains(mParams.getWorkMode(), branchCondition1.getExtraData().getArray(RecognitionMode.class));
                break;
            }
            case SECTION_TYPE: {
                result = ArrayUtils.contains(mParams.getSectionType(), branchCondition1.getExtraData().getArray(SectionType.class));
                break;
            }
            case VOICE_COMMAND_REQUEST_TYPE: {
                // Compared with == against the first extra item, so the stored value must be the
                // same constant the user settings hold.
                result = mParams.getSettings().sectionSettingsExtra.userSettings.voiceCommandRequestType == branchCondition1.getExtraData().getFirst();
                break;
            }
            case ANSWER_RESULT_INDICATOR_TYPE: {
                result = mParams.getSettings().sectionSettingsExtra.userSettings.answerResultIndicatorType == branchCondition1.getExtraData().getFirst();
                break;
            }
            case PHRASE_COUNTER_MORE_THAN_ZERO: {
                // Passes a fixed threshold of 1 here and 2 in PHRASE_COUNTER_MORE_THAN_ONE; how
                // the threshold is compared is decided by the ConditionParams implementation.
                result = mParams.isPhraseCounterMoreThan(phrase, 1, branchCondition1.getExtraData().getArray(StatisticKey.class));
                break;
            }
            case PHRASE_COUNTER_LESS_THAN_VALUE: {
                // The order is reversed relative to the extra data: the threshold comes from index
                // 1 and the counter key from index 0.
                result = mParams.isPhraseCounterLessThan(phrase, branchCondition1.getExtraData().getSecond(), branchCondition1.getExtraData().getFirst());
                break;
            }
            case PHRASE_COUNTER_MORE_THAN_ONE: {
                result = mParams.isPhraseCounterMoreThan(phrase, 2, branchCondition1.getExtraData().getArray(StatisticKey.class));
                break;
            }
            case PHRASE_COUNTERS_MAX_REACHED: {
                result = mParams.isPhraseCountersMaxReached(phrase, branchCondition1.getExtraData().getArray(StatisticKey.class));
                break;
            }
            case PHRASE_COUNTERS_OTHER_COUNTER_MAX_REACHED: {
                final StatisticKey addCounter = branchCondition1.getExtraData().getSecond();
                // Index 2 is optional and adds to the threshold. For example, if the counter at
                // index 1 currently holds 3 and index 2 holds 1, the counter key at index 0 is
                // checked against 4; with only two items the delta is 0 and the threshold is 3.
                final int addDelta = branchCondition1.getExtraData().size() > 2 ? (Integer) branchCondition1.getExtraData().get(2) : 0;
                result = mParams.isPhraseCounterMoreThan(
                        phrase,
                        mParams.getPhraseCounterValue(phrase, addCounter) + addDelta,
                        branchCondition1.getExtraData().getFirst()
                );
                break;
            }
            case PHRASE_COUNTERS_MAX_REACHED_WITH_DELTA: {
                // The delta is taken from index 1 and the counter key from index 0, the same
                // layout that PHRASE_COUNTER_VALUE_REACHED uses below.
                result = mParams.phraseCountersReachedWithDelta(phrase, branchCondition1.getExtraData().getSecond(), branchCondition1.getExtraData().getFirst());
                break;
            }
            case PHRASE_COUNTER_VALUE_REACHED: {
                result = mParams.isPhraseCounterMoreThan(phrase, branchCondition1.getExtraData().getSecond(), branchCondition1.getExtraData().getFirst());
                break;
            }
            case TUTORIAL_REPLAY_HINT_ON_ACTION: {
                result = mParams.shouldReplayHint();
                break;
            }
            case TUTORIAL_HAS_NEXT_HINT: {
                result = mParams.hasNextHint(branchCondition1.getExtraData().getFirst());
                break;
            }
            case TUTORIAL_MAY_BE_SHOWN: {
                // Blocks until the hint request answers for the hint group named in the first
                // extra item.
                result = execute(new HintSetGroupMayBeShown(branchCondition1.getExtraData().getFirst())).blockingGet();
                break;
            }
            case TUTORIAL_NEED_TO_PLAY_MESSAGE: {
                result = mParams.needsToPlayMessage();
                break;
            }
            case COURSE_HAS_TEACHER: {
                result = mParams.courseHasTeacher();
                break;
            }
            case BOOLEAN: {
                // The first extra item is returned as the result itself, giving a constant branch.
                result = branchCondition1.getExtraData().getFirst();
                break;
            }
            case ABSENT: {
                // Leaves result null; this is the only case that skips assigning it.
                break;
            }
            case HAS_SAVED_STATE: {
                result = mParams.hasSavedState(branchCondition1.getExtraData().getFirst());
                break;
            }
            case LAST_RECOGNITION_RESULT_IS_MANUALLY_COMPLETED: {
                // This and the two similar cases below locate data with
                // getLastRecognitionData(type, true), while most later cases use
                // findRecognitionData; missing data gives false in all of them.
                final PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                        .getLastRecognitionData(branchCondition1.getExtraData().getFirst(), true);
                result = lastRecognitionData != null && lastRecognitionData.manuallyCompleted;
                break;
            }
            case LAST_RECOGNITION_RESULT_BELONGS_TO_CURRENT_PHRASE: {
                result = mParams.isLastRecognitionBelongsToPhrase(phrase, branchCondition1.getExtraData().getFirst(), branchCondition1.getExtraData().getSecond());
                break;
            }
            case LAST_RECOGNITION_RESULT_HAS_SPEECH_DETECTED: {
                final PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                        .getLastRecognitionData(branchCondition1.getExtraData().getFirst(), true);
                result = lastRecognitionData != null && lastRecognitionData.speechDetected;
                break;
            }
            case LAST_RECOGNITION_RESULT_HAS_RECORDING: {
                final PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                        .getLastRecognitionData(branchCondition1.getExtraData().getFirst(), true);
                result = lastRecognitionData != null && lastRecognitionData.recordingFile != null;
                break;
            }
            case LAST_RECOGNITION_CONTENT_EMPTY: {
                final PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                // Missing recognition data gives false before the text checks run.
                result = lastRecognitionData != null;
                if (result) {
                    // When the flag at index 1 is set and an automatic text exists, the content
                    // counts as empty if the user left it unchanged: automatic "hello world" with
                    // recognized "hello world" gives true. Otherwise only an empty recognized text
                    // gives true, and a blank automatic text always falls through to that rule.
                    result = (boolean) branchCondition1.getExtraData().getSecond() && !StringUtils.isBlank(lastRecognitionData.autoRecognizedText) ?
                            TextUtils.equals(lastRecognitionData.recognizedText, lastRecognitionData.autoRecognizedText) :
                            TextUtils.isEmpty(lastRecognitionData.recognizedText);
                }
                break;
            }
            case LAST_RECOGNITION_RESULT_EXPLICIT_CONTENT_TYPE:
                // Positions 0 to 5 map in order to contentType, skipFailResults,
                // skipNotFullyMatchedResults, skipEmptyResults, allowPhraseChange and
                // expectedContentTypes.
                result = isLastRecognitionResultContentTypeEquals(
                        phrase,
                        branchCondition1.getExtraData().get(0),
                        branchCondition1.getExtraData().get(1),
                        branchCondition1.getExtraData().get(2),
                        branchCondition1.getExtraData().get(3),
                        branchCondition1.getExtraData().get(4),
                        branchCondition1.getExtraData().get(5)
                );
                break;
            case LAST_RECOGNITION_SCORE_ADVANCED:
                // Positions 0 to 7 map in order to contentType, the three skip flags,
                // allowPhraseChange, fullMatch, recalculateResult and the allowed action types.
                result = isLastRecognitionCorrect(
                        phrase,
                        branchCondition1.getExtraData().get(0),
                        branchCondition1.getExtraData().get(1),
                        branchCondition1.getExtraData().get(2),
                        branchCondition1.getExtraData().get(3),
                        branchCondition1.getExtraData().get(4),
                        branchCondition1.getExtraData().get(5),
                        branchCondition1.getExtraData().get(6),
                        branchCondition1.getExtraData().get(7)
                );
                break;
            case LAST_RECOGNITION_RESULT_IS_USER_SPOKEN: {
                final PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                // A recognition counts as spoken when the action that produced it is RECOGNIZE;
                // the next case uses TYPE_TEXT the same way for typed answers.
                result = lastRecognitionData != null && ArrayUtils.contains(lastRecognitionData.actionType, new ActionType[]{
                        ActionType.RECOGNIZE
                });
                break;
            }
            case LAST_RECOGNITION_RESULT_IS_USER_TYPED: {
                final PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                result = lastRecognitionData != null && ArrayUtils.contains(lastRecognitionData.actionType, new ActionType[]{
                        ActionType.TYPE_TEXT
                });
                break;
            }
            case LEARNING_RESULT_CODE:
                // Compares the overall result code of the phrase result, not the code of any
                // single recognition entry.
                result = mParams.getRecognitionData(phrase, true).getResultCode() == branchCondition1.getExtraData().getFirst();
                break;
            case RECOGNITION_RESULT_CODE:
                // True when the expected code at index 1 is among the codes this entry reports for
                // the current settings and phrase; missing data gives false.
                PhraseResult.RecognitionData recognitionData = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                //noinspection SuspiciousMethodCalls
                result = recognitionData != null && ArrayUtils.contains(recognitionData.getRecognitionResultCode(mParams.getSettings(), phrase), branchCondition1.getExtraData().getSecond());
                break;
            case LAST_RECOGNITION_FAIL: {
                final PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                // Only a confidence score of exactly -1 counts here; data with any other score, or
                // no data at all, gives false.
                result = lastRecognitionData != null && lastRecognitionData.confidenceScore == -1;
                break;
            }
            case SCREEN_ACTIVE:
                // Blocks on the screen state request; the headset case below works the same way.
                result = execute(new IsScreenActiveRequest()).blockingGet();
                break;
            case HEADSET_CONNECTED:
                result = execute(new IsHeadsetConnectedRequest()).blockingGet();
                break;
            case RECOGNITION_SCORE: {
                final PhraseResult.RecognitionData recognitionData1 = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                // The threshold is inclusive: with successPercentage 70, a score of 70 gives true
                // and 69 gives false.
                result = recognitionData1 != null && recognitionData1.confidenceScore >= mParams.getSettings().sectionSettingsExtra.learningSettings.successPercentage;
                break;
            }
            case MANUAL_ALTERNATIVE: {
                final PhraseResult.RecognitionData recognitionData1 = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                // True when the recognized text contains the separator WordMatcher uses to mark
                // alternatives.
                result = recognitionData1 != null && WordMatcher.containsAlternativeSeparator(recognitionData1.recognizedText);
                break;
            }
            case SIMPLE_CONTENT: {
                final PhraseResult.RecognitionData recognitionData1 = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                result = recognitionData1 != null
                        && StringUtils.splitWords(WordMatcher.stripWildcards(recognitionData1.originalText)).length <= SIMPLE_PHRASE_MAX_WORDS_COUNT;
                break;
            }
            case RECOGNIZED_ZERO_WORDS: {
                final PhraseResult.RecognitionData recognitionData1 = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                // Unlike the neighbouring cases, missing recognition data counts as true here, the
                // same as a recognized text that yields no tokens.
                result = recognitionData1 == null || WordMatcher.tokenize(recognitionData1.recognizedText).length == 0;
                break;
            }
            case RECORDING_RESULT:
                result = mParams.hasRecordingResult();
                break;
            case VOICE_DETECTED:
                result = mParams.isVoiceDetected();
                break;
            case HAS_COMMAND_IN_HIERARCHY:
                // This searches from the current command. The next case searches from the last
                // command saved on the stack instead.
                result = mParams.findCommandInHierarchy(mParams.getStackCommand(), branchCondition1.getExtraData().getArray(CommandType.class)) != null;
                break;
            case LAST_STACK_COMMAND_HAS_COMMAND_IN_HIERARCHY:
                // A null last stack command is handed to findCommandInHierarchy as is; what that
                // returns is up to the implementation.
                result = mParams.findCommandInHierarchy(mParams.getLastStackCommand(), branchCondition1.getExtraData().getArray(CommandType.class)) != null;
                break;
            case LAST_STACK_COMMAND_HAS_ONE_OF_COMMAND_TYPE_IN_HIERARCHY: {
                // Unlike the case above, this calls hasType on the last stack command itself
                // rather than using findCommandInHierarchy, and a null command gives false.
                final Command lastStackCommand = mParams.getLastStackCommand();
                //noinspection SuspiciousMethodCalls
                result = lastStackCommand != null && lastStackCommand.hasType(branchCondition1.getExtraData().getArray(CommandType.class));
                break;
            }
            case RECOGNITION_CONTENT: {
                // True when the source text for the message key at index 0 equals the original
                // text of the last match; with no last match the result is false.
                result = mParams.getLastRecognitionResult() != null &&
                        mParams.getSourceText(branchCondition1.getExtraData().getFirst()).equals(mParams.getLastRecognitionResult().original);
                break;
            }
            case UNDEFINED_RECOGNITION_RESULT: {
                final PhraseResult.RecognitionData recognitionData1 = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                // Missing data or a negative confidence score gives false without running any
                // matching.
                if (recognitionData1 == null || recognitionData1.confidenceScore < 0) {
                    result = false;
                } else {
                    MatchResult matchResult = mParams.matchRecognizedText(recognitionData1.recognizedText, branchCondition1.getExtraData().getFirst(), phrase, true);
                    // When the flag at index 1 is set, the best match is redone against a
                    // normalized version of its own target text, using IGNORE_IF_EMPTY_TARGET,
                    // before the undefined check runs.
                    if ((boolean) branchCondition1.getExtraData().getSecond()) {
                        matchResult = WordMatcher.matchTextWithOptions(
                                matchResult.original,
                                SpeechRecognitionUtils.normalizeMeaningfulText(matchResult.original, matchResult.target, mParams.getContentTypeSettings(branchCondition1.getExtraData().getFirst())),
                                ReplacementMode.IGNORE_IF_EMPTY_TARGET,
                                true,
                                mParams.getContentTypeSettings(branchCondition1.getExtraData().getFirst())
                        );
                    }
                    // Index 2 supplies the calculator's second argument.
                    result = UndefinedMatchCalculator.isUndefined(matchResult, branchCondition1.getExtraData().get(2));
                }
                break;
            }
            case POTENTIAL_TRANSLATION_VARIANT_RESULT: {
                final PhraseResult.RecognitionData recognitionData1 = mParams.getRecognitionData(phrase, true)
                        .findRecognitionData(branchCondition1.getExtraData().getFirst());
                // This uses the same guard and the same optional re-matching as
                // UNDEFINED_RECOGNITION_RESULT; only the final calculator differs.
                if (recognitionData1 == null || recognitionData1.confidenceScore < 0) {
                    result = false;
                } else {
                    MatchResult matchResult1 = mParams.matchRecognizedText(recognitionData1.recognizedText, branchCondition1.getExtraData().getFirst(), phrase, true);
                    if ((boolean) branchCondition1.getExtraData().getSecond()) {
                        matchResult1 = WordMatcher.matchTextWithOptions(
                                matchResult1.original,
                                SpeechRecognitionUtils.normalizeMeaningfulText(matchResult1.original, matchResult1.target, mParams.getContentTypeSettings(branchCondition1.getExtraData().getFirst())),
                                ReplacementMode.IGNORE_IF_EMPTY_TARGET,
                                true,
                                mParams.getContentTypeSettings(branchCondition1.getExtraData().getFirst())
                        );
                    }
                    // Indexes 2 and 3 are passed through, together with a fixed false flag and the
                    // content type settings for index 0.
                    result = PotentialTranslationVariantCalculator.isVariantPossible(
                            matchResult1,
                            branchCondition1.getExtraData().get(2),
                            branchCondition1.getExtraData().get(3),
                            false,
                            mParams.getContentTypeSettings(branchCondition1.getExtraData().getFirst())
                    );
                }
                break;
            }
            case NO_PHRASE_TO_PROCESS:
                result = mParams.hasNoPhraseToProcess();
                break;
            case EMPTY_SECTION: {
                result = mParams.isSectionEmpty();
                break;
            }
            case SECTION_TIME_ENDED: {
                result = mParams.isSectionTimeEnded();
                break;
            }
            case BASKET_EMPTY: {
                result = mParams.isBasketEmpty();
                break;
            }
            case TUTORIAL_NEEDS_TO_PAUSE: {
                result = mParams.needsToPause();
                break;
            }
            case TUTORIAL_RESUME_ON_DONE: {
                result = mParams.isTutorialResumeOnDone();
                break;
            }
            case BASKET_SIZE_LESS_THAN_VALUE: {
                result = mParams.isBasketSizeLessThan(branchCondition1.getExtraData().getFirst());
                break;
            }
            case RECOGNITION_PROBLEMATIC_PHRASE: {
                result = mParams.isProblematicPhrase(phrase);
                break;
            }
            case RECOGNITION_PROBLEM_DETECTED: {
                // This is PHRASE_COUNTERS_MAX_REACHED_WITH_DELTA with a fixed delta of -1 applied
                // to the listed counters.
                result = mParams.phraseCountersReachedWithDelta(
                        phrase,
                        -1,
                        branchCondition1.getExtraData().getArray(StatisticKey.class)
                );
                break;
            }
            case HELP_TYPE: {
                // Compared with == against the first extra item, the same way as
                // VOICE_COMMAND_REQUEST_TYPE.
                result = mParams.getSettings().sectionSettingsExtra.userSettings.helpType == branchCondition1.getExtraData().getFirst();
                break;
            }
            case BASKET_OPTIMAL_DURATION: {
                result = mParams.isBasketOptimalDuration();
                break;
            }
            case HAS_OPERATIONAL_SUGGESTION_PROGRESS: {
                result = hasOperationalSuggestionProgress(phrase, branchCondition1);
                break;
            }
            case MAIN_TEXT_OPERATIONAL_SUGGESTION: {
                result = isMainTextOperationalSuggestion(phrase, branchCondition1);
                break;
            }
            case HAS_OPERATIONAL_SUGGESTION_WORDS: {
                result = hasOperationalSuggestionWords(phrase, branchCondition1);
                break;
            }
            case HAS_PARTIAL_ALTERNATIVE: {
                result = mParams.hasPartialAlternative(
                        phrase,
                        branchCondition1.getExtraData().get(0),
                        branchCondition1.getExtraData().get(1),
                        branchCondition1.getExtraData().get(2),
                        branchCondition1.getExtraData().get(3),
                        branchCondition1.getExtraData().get(4),
                        branchCondition1.getExtraData().get(5),
                        branchCondition1.getExtraData().get(6),
                        branchCondition1.getExtraData().get(7)
                );
                break;
            }
            case HAS_MATCHED_WORDS: {
                result = hasMatchedWords(phrase, branchCondition1);
                break;
            }
            case SAME_RECOGNITION_RESULT: {
                result = sameRecognitionResult(phrase, branchCondition1);
                break;
            }
            case HAS_DATA_FOR_CONTENT_TYPE: {
                final ContentType contentType = branchCondition1.getExtraData().getFirst();
                // Program messages are checked by blocking on an audio info request keyed by index
                // 1; every other content type is checked on the phrase's bound fragment.
                if (contentType == CustomContentTypes.PROGRAM_MESSAGE) {
                    final MediaClip clip = execute(new GetProgramMessageAudioInfoRequest(branchCondition1.getExtraData().getSecond())).blockingGet();
                    // True only when the returned clip has file info.
                    result = clip.fileInfo != null;
                } else {
                    // A null phrase or a missing fragment gives false, and the fragment must have
                    // positive length: start 1200 with stop 1200 gives false, while stop 1800
                    // gives true.
                    final Fragment2 fragmentTimeSettings = phrase != null ? phrase.bindTheme(contentType) : null;
                    result = fragmentTimeSettings != null && fragmentTimeSettings.stop > fragmentTimeSettings.start;
                }
                break;
            }
            case FIRST_SECTION: {
                // True only for the section at index 0.
                result = mParams.getSectionIndex() == 0;
                break;
            }
            case FIRST_PHRASE: {
                // Both requests are combined and waited on together. An absent current phrase
                // becomes null, and indexOf(null) is 0 only if the list begins with a null entry.
                result = Single.zip(
                        execute(new GetCurrentPhraseRequest<>()),
                        execute(new GetCurrentPhrasesRequest<>()),
                        (currentPhraseResponse, phrases) -> phrases.indexOf(currentPhraseResponse.orElse(null)) == 0
                ).blockingGet();
                break;
            }
            case LAST_SECTION_PART_INTRODUCTION_MESSAGE_TYPE: {
                //noinspection SuspiciousMethodCalls
                result = ArrayUtils.contains(mParams.getLastSectionPartType(), (Object[]) branchCondition1.getExtraData().getData());
                break;
            }
            case LAST_STACK_ACTION: {
                result = lastStackActionEquals(phrase, branchCondition1);
                break;
            }
            case INTERNET_CONNECTION_IS_BAD: {
                // No network at all gives false; with a network, the result is true when the last
                // stored speed test did not report a connection.
                result = NetworkUtils.isNetworkConnected() && !execute(new GetConnectionSpeedTestPersistentState())
                        .blockingGet()
                        .connected;
                break;
            }
            case INTERNET_CONNECTION_SPEED_TEST_IS_OUTDATED: {
                // ChronoUnit.MINUTES.between counts whole minutes only, so a test checked 9
                // minutes 59 seconds ago gives 9 and false, while one checked 10 minutes ago gives
                // true. No network gives false without reading the stored state.
                result = NetworkUtils.isNetworkConnected() && org.threeten.bp.temporal.ChronoUnit.MINUTES.between(
                        execute(new GetConnectionSpeedTestPersistentState())
                                .blockingGet()
                                .checkTime,
                        org.threeten.bp.ZonedDateTime.now()
                ) >= INTERNET_CONNECTION_SPEED_TEST_VALID_PERIOD_MINUTES;
                break;
            }
            case INTERNET_CONNECTION_SPEED_TEST_UNHANDLED: {
                final SpeedTestState result1 = execute(new GetConnectionSpeedTestState()).blockingGet();
                // An EMPTY state gives false; any other state gives true if it has an error or has
                // not completed.
                result = result1 != SpeedTestState.EMPTY ?
                        result1.hasError() || !result1.isComplete() :
                        false;
                break;
            }
            case HAS_FLAG:
                // For global flags the GLOBAL constant itself is passed as the origin; the two
                // cases below pass the phrase and the phrase's theme instead.
                result = mParams.hasFlag(
                        VariableScope.GLOBAL,
                        VariableScope.GLOBAL,
                        branchCondition1.getExtraData().getArray(TrainingTrigger.class)
                );
                break;
            case HAS_PHRASE_FLAG:
                result = mParams.hasFlag(
                        phrase,
                        VariableScope.PHRASE,
                        branchCondition1.getExtraData().getArray(TrainingTrigger.class)
                );
                break;
            case HAS_THEME_FLAG:
                result = mParams.hasFlag(
                        phrase != null ? execute(new GetThemeForPhraseRequest<>(phrase)).blockingGet() : null,
                        VariableScope.THEME,
                        branchCondition1.getExtraData().getArray(TrainingTrigger.class)
                );
                break;
            case CORRECT_ANSWER_BY_DEFAULT_FOR_NO_RECOGNITION_MODE: {
                result = mParams.getSettings().sectionSettingsExtra.correctAnswerByDefaultForNoRecognitionMode;
                break;
            }
            case SLOW_PRONUNCIATION_ENABLED: {
                result = mParams.getSettings().sectionSettingsExtra.userSettings.slowPronunciationEnabled;
                break;
            }
            case ADDITIONAL_REPETITION_WITH_SPEAKER_ENABLED: {
                result = mParams.getSettings().sectionSettingsExtra.userSettings.additionalRepetitionWithSpeakerEnabled;
                break;
            }
            case SPEECH_RECOGNITION_CORRECTION_ENABLED: {
                // True only when correction is enabled and the user's work mode is neither
                // recording without recognition nor keyboard typing.
                result = mParams.getSettings().sectionSettingsExtra.userSettings.speechRecognitionCorrectionEnabled &&
                        !ArrayUtils.contains(mParams.getSettings().sectionSettingsExtra.userSettings.workMode,
                                new RecognitionMode[]{RecognitionMode.RECORDING_NO_RECOGNITION, RecognitionMode.KEYBOARD_TYPING});
                break;
            }
            case LONG_PAUSE: {
                final Date lastActivity = mParams.getLastActivityDate();
                // A missing last activity date and a clock earlier than that date both give 0. For
                // example, activity 90,000 ms ago against maxPauseToCountLength 60,000 gives true,
                // while a null date gives true only if the maximum is negative.
                final long diff = (lastActivity != null ? Math.max(0L, System.currentTimeMillis() - lastActivity.getTime()) : 0L);
                result = diff > mParams.getSettings().sectionSettingsExtra.maxPauseToCountLength;
                break;
            }
            default:
                // Any condition type without a case above ends up here, so a new type needs its
                // own case before conditions of that type can be evaluated.
                throw new IllegalArgumentException("Unsupported condition type " + branchCondition1.conditionType);
        }

        // Child parts are applied strictly from left to right with no operator precedence, each
        // one working on the running value left by the part before it.
        if (!ListUtils.isEmpty(branchCondition1.childConditionParts)) {
            Boolean current = result;

            for (LogicalCondition part : branchCondition1.childConditionParts) {
                Timber.d("getConditionTypeResult: handling child condition part %s, prior result = %s", part, current);

                LogicOperator operator = part.logicalOperation;

                // Parts are short-circuited: an AND part is evaluated only while the running value
                // is true and an OR part only while it is false, and skipped parts neither run nor
                // change the value. For example, base true followed by [AND x=false, OR y=true]
                // runs x to get false, then runs y to get true.
                if (operator == LogicOperator.NOT || (current && operator == LogicOperator.AND) || (!current && operator == LogicOperator.OR)) {
                    boolean partResult = getConditionTypeResult(phrase, part);

                    Timber.d("getConditionTypeResult: handled with result %b", partResult);

                    switch (operator) {
                        case AND:
                            current = partResult & current;
                            break;
                        case OR:
                            current = partResult | current;
                            break;
                        case NOT:
                            // NOT throws away the running value and replaces it with the negation
                            // of its own part.
                            current = !partResult;
                            break;
                        default:
                            throw new IllegalArgumentException("Unsupported logical operation " + operator);
                    }
                } else {
                    Timber.d("getConditionTypeResult: ignored");
                }
            }

            result = current;
        }

        return result;
    }

    /**
     * Looks up the latest recognition for the content type at index 0, matches its text against
     * the phrase, and is true when the match score is above zero. Missing data gives false.
     */
    private boolean hasMatchedWords(PhraseTheme phrase, Condition branchCondition) {
        //noinspection ConstantConditions
        Timber.d("hasMatchedWords %1$s", branchCondition);

        final ContentType contentType = branchCondition.getExtraData().getFirst();
        boolean result = false;
        PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                .getLastRecognitionData(contentType, true);

        if (lastRecognitionData != null) {
            MatchResult matchResult = mParams.matchRecognizedText(
                    lastRecognitionData.recognizedText,
                    contentType,
                    phrase,
                    true
            );

            result = matchResult.score > 0;
        } else {
            Timber.d("hasMatchedWords: didn't find single recognition data for content type %1$s", contentType);
        }

        return result;
    }

    /**
     * Compares the best matches of the previous attempt and the latest attempt for the content
     * type at index 0. Progress is reported unless both attempts matched the same source and
     * WordMatcher finds no advance between them, so a changed best source alone already counts as
     * progress.
     */
    private boolean hasOperationalSuggestionProgress(PhraseTheme phrase, Condition branchCondition) {
        //noinspection ConstantConditions
        Timber.d("hasOperationalSuggestionProgress %1$s", branchCondition);

        final PhraseResult phraseResult = mParams.getRecognitionData(phrase, true);
        final ContentType contentType = branchCondition.getExtraData().getFirst();
        boolean result = false;
        // The previous attempt is the entry one step before the latest; the same lookup flag is
        // used for both.
        final PhraseResult.RecognitionData lastRecognitionData = phraseResult
                .getLastRecognitionData(contentType, true);
        final PhraseResult.RecognitionData previousRecognitionData = phraseResult
                .getPreviousRecognitionData(contentType, 1, true);

        // Fewer than two attempts means progress cannot be measured, and the result stays false.
        if (lastRecognitionData != null && previousRecognitionData != null) {
            // This match is computed from the previous attempt's text, and the next one from the
            // latest attempt's text.
            final MatchResult currentVsCurrentResult = mParams.matchRecognizedText(
                    previousRecognitionData.recognizedText,
                    contentType,
                    phrase,
                    true
            );
            final MatchResult previousVsCurrentResult = mParams.matchRecognizedText(
                    lastRecognitionData.recognizedText,
                    contentType,
                    phrase,
                    true
            );

            // no progress only when both best matches are the same source and the suggestion did not move on
            result = !(TextUtils.equals(currentVsCurrentResult.originalSource, previousVsCurrentResult.originalSource) &&
                    !WordMatcher.hasOperationalSuggestionProgress(
                            currentVsCurrentResult.original,
                            previousRecognitionData.recognizedText,
                            previousVsCurrentResult.original,
                            lastRecognitionData.recognizedText,
                            mParams.isProblematicPhrase(phrase),
                            mParams.getContentTypeSettings(contentType)
                    ));
        } else {
            Timber.d("hasOperationalSuggestionProgress: didn't find 2 recognition data for content type %1$s", contentType);
        }

        return result;
    }

    /**
     * True when enough words are still left to suggest: the words remaining in the suggestion's
     * stripped original tail, plus one if a word is being suggested, must reach the count at index
     * 1.
     */
    private boolean hasOperationalSuggestionWords(PhraseTheme phrase, Condition branchCondition) {
        //noinspection ConstantConditions
        Timber.d("hasOperationalSuggestionWords %s", branchCondition);

        boolean result = false;
        final ContentType contentType = branchCondition.getExtraData().getFirst();
        final int wordsCount = branchCondition.getExtraData().getSecond();
        final PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                .getLastRecognitionData(contentType, true);

        if (lastRecognitionData != null) {
            final MatchResult currentVsCurrentResult = mParams.matchRecognizedText(
                    lastRecognitionData.recognizedText,
                    contentType,
                    phrase,
                    true
            );
            final WordSuggestion wordSuggestion = WordMatcher.getOperationalSuggestion2(
                    currentVsCurrentResult.original,
                    lastRecognitionData.recognizedText,
                    mParams.isProblematicPhrase(phrase),
                    true,
                    mParams.getContentTypeSettings(contentType)
            );

            // Wildcards are removed before counting so that they are not counted as words.
            final String originalTail = WordMatcher.stripWildcards(wordSuggestion.originalTail);
            Timber.d("hasOperationalSuggestionWords: checking tail in suggestion %1$s", wordSuggestion);

            // For example, a tail of "is on the table" is 4 words, and with a suggested word the
            // total is 5, which meets a required count of 3 but not one of 6.
            result = StringUtils.splitWords(originalTail).length + (!TextUtils.isEmpty(wordSuggestion.wordToSuggest) ? 1 : 0) >= wordsCount;
        } else {
            Timber.d("hasOperationalSuggestionWords: didn't find single recognition data for content type %1$s", contentType);
        }

        return result;
    }

    /**
     * True when the best match of the latest recognition comes from the phrase's main text for the
     * content type, comparing the normalized main text with the match's originalSource. Missing
     * data gives false.
     */
    private boolean isMainTextOperationalSuggestion(PhraseTheme phrase, Condition branchCondition) {
        //noinspection ConstantConditions
        Timber.d("isMainTextOperationalSuggestion %1$s", branchCondition);

        boolean result = false;
        final ContentType contentType = branchCondition.getExtraData().getFirst();
        final PhraseResult.RecognitionData lastRecognitionData = mParams.getRecognitionData(phrase, true)
                .getLastRecognitionData(contentType, true);

        if (lastRecognitionData != null) {
            final MatchResult bestMatchResult = mParams.matchRecognizedText(
                    lastRecognitionData.recognizedText,
                    contentType,
                    phrase,
                    true
            );
            // The phrase must be non-null here, and bindTheme must return a fragment for this
            // content type, since both are dereferenced.
            final String mainText = StringUtils.normalize(phrase.bindTheme(contentType).text);

            result = TextUtils.equals(mainText, bestMatchResult.originalSource);

            Timber.d("isMainTextOperationalSuggestion: mainText='%1$s', bestMatchResult=%2$s, result=%3$b",
                    mainText, bestMatchResult, result);
        } else {
            Timber.d("isMainTextOperationalSuggestion: didn't find single recognition data for content type %1$s", contentType);
        }

        return result;
    }

    /**
     * True when the latest two attempts for the content type at index 0 have the same words,
     * judged by count-only matching. Fewer than two attempts gives false and logs a warning.
     */
    private boolean sameRecognitionResult(PhraseTheme phrase, Condition branchCondition) {
        //noinspection ConstantConditions
        Timber.d("sameRecognitionResult %1$s", branchCondition);

        boolean result = false;
        final PhraseResult phraseResult = mParams.getRecognitionData(phrase, true);
        final ContentType contentType = branchCondition.getExtraData().getFirst();
        final PhraseResult.RecognitionData lastRecognitionData = phraseResult.getLastRecognitionData(contentType, true);
        final PhraseResult.RecognitionData previousRecognitionData = phraseResult.getPreviousRecognitionData(contentType, 1, true);

        if (lastRecognitionData != null && previousRecognitionData != null) {
            final MatchResult lastVsCurrentResult = WordMatcher.matchTextCountOnly(lastRecognitionData.recognizedText, previousRecognitionData.recognizedText);
            final MatchResult previousVsCurrentResult = WordMatcher.matchTextCountOnly(previousRecognitionData.recognizedText, lastRecognitionData.recognizedText);

            // Both directions must report a perfect match; a perfect match in only one direction
            // is not enough.
            result = lastVsCurrentResult.isPerfect() && previousVsCurrentResult.isPerfect();
        } else {
            Timber.w("sameRecognitionResult: didn't find 2 recognition data for content type %1$s", contentType);
        }

        return result;
    }

    /**
     * Extra data holds two flags at indexes 0 and 1, followed by any number of candidate actions
     * from index 2 on. The last stack action is tested against each candidate in turn and the
     * first match wins; a null stack action or an empty candidate list gives false.
     */
    private boolean lastStackActionEquals(PhraseTheme phrase, Condition branchCondition) {
        //noinspection ConstantConditions
        Timber.d("lastStackActionEquals: %s", branchCondition);

        boolean result = false;
        final Action lastStackAction = mParams.getLastStackAction();

        if (lastStackAction != null) {
            final boolean checkNestedConditions = branchCondition.getExtraData().getFirst();
            final boolean checkNestedCombinedActions = branchCondition.getExtraData().getSecond();
            final List<Action> matchingActions = new ArrayList<>();
            final int dataCount = branchCondition.getExtraData().size();

            for (int i = 2; i < dataCount; i++) {
                final Action extraAction = branchCondition.getExtraData().get(i);
                matchingActions.add(extraAction);
            }

            for (Action matchingAction : matchingActions) {
                result = matchesAction(
                        lastStackAction,
                        matchingAction,
                        checkNestedConditions,
                        checkNestedCombinedActions,
                        phrase
                );

                if (result) break;
            }
        }

        Timber.d("lastStackActionEquals: condition=%1$s; result=%2$b", branchCondition, result);

        return result;
    }

    /**
     * Plain equality decides first. Otherwise, if the flags allow it, a condition action is
     * resolved to the action its branch would pick right now, and a combined async action is
     * searched through its nested actions, with both steps recursing so that nested wrappers are
     * unwrapped as well.
     */
    private boolean matchesAction(final Action testAction,
                                  final Action matchingAction,
                                  final boolean checkNestedConditions,
                                  final boolean checkNestedCombinedActions,
                                  final PhraseTheme phrase) {
        boolean result = ObjectUtils.areEqual(matchingAction, testAction);

        if (!result) {
            // Resolving a nested condition evaluates it through getConditionTypeResult, so it can
            // block on requests and reads the same live state as a top-level evaluation.
            if (testAction.matchesActionType(ActionType.CONDITION)) {
                if (checkNestedConditions) {
                    final Action child = getUnderlyingAction(phrase, testAction);

                    if (child != null) {
                        result = matchesAction(
                                child,
                                matchingAction,
                                checkNestedConditions,
                                checkNestedCombinedActions,
                                phrase
                        );
                    }
                }
            } else if (testAction.matchesActionType(ActionType.COMBINED_ASYNC_ACTION)) {
                if (checkNestedCombinedActions) {
                    // The nested actions are read from the action's own extra data, and the first
                    // matching one stops the search.
                    final Action[] nestedActions = testAction.getExtraData().getArray(Action.class);

                    for (Action nestedAction : nestedActions) {
                        result = matchesAction(
                                nestedAction,
                                matchingAction,
                                checkNestedConditions,
                                checkNestedCombinedActions,
                                phrase
                        );

                        if (result) break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Follows a chain of condition actions until it reaches a non-condition action or null. For
     * example, condition A evaluating true leads to condition B, B evaluating false leads to
     * action X, and X is returned; a branch with no action ends the chain with null, and a
     * non-condition input is returned unchanged.
     */
    Action getUnderlyingAction(final PhraseTheme phrase, Action testAction) {
        Action result = testAction;

        if (result != null && result.matchesActionType(ActionType.CONDITION)) {
            final BranchCondition branchCondition = result.getExtraData().getData();
            //noinspection ConstantConditions
            result = getConditionTypeResult(phrase, branchCondition) ?
                    branchCondition.trueAction :
                    branchCondition.falseAction;

            result = getUnderlyingAction(phrase, result);
        }

        Timber.d("getUnderlyingAction: %1$s", result);

        return result;
    }

    /**
     * Finds the latest recognition matching the filters and compares its score with a threshold:
     * 100 when fullMatch is set, otherwise successPercentage. With no recognition found the score
     * is -1, which fails either threshold as long as successPercentage is above -1.
     */
    public boolean isLastRecognitionCorrect(PhraseTheme phrase,
                                            ContentType contentType,
                                            boolean skipFailResults,
                                            boolean skipNotFullyMatchedResults,
                                            boolean skipEmptyResults,
                                            boolean allowPhraseChange,
                                            boolean fullMatch,
                                            boolean recalculateResult,
                                            ActionType[] allowedRecognitionDataActionTypes) {
        Timber.d("isLastRecognitionCorrect: contentType=%s; skipFailResults=%b; skipNotFullyMatchedResults=%b; skipEmptyResults=%b; allowPhraseChange=%b; fullMatch=%b; phrase=%s",
                contentType, skipFailResults, skipNotFullyMatchedResults, skipEmptyResults, allowPhraseChange, fullMatch,
                phrase == null ? null : phrase.phraseId);
        Timber.d("isLastRecognitionCorrect() called with: phrase = %s; contentType = %s; skipFailResults = %b; skipNotFullyMatchedResults = %b; skipEmptyResults = %b; allowPhraseChange = %b; fullMatch = %b; recalculateResult = %b; allowedRecognitionDataActionTypes = [%s]",
                PhraseTheme.shortStringOf(phrase), contentType, skipFailResults, skipNotFullyMatchedResults, skipEmptyResults,
                allowPhraseChange, fullMatch, recalculateResult,
                allowedRecognitionDataActionTypes != null ? StringUtils.join(",", allowedRecognitionDataActionTypes) : null);

        // The learning mode argument is always 0 here, and the returned pair holds the phrase the
        // data belongs to, which can differ from the phrase passed in when allowPhraseChange is
        // set.
        final Pair<PhraseTheme, PhraseResult.RecognitionData> lastRecognition = mParams.findRecognitionResult(
                phrase,
                contentType,
                skipFailResults,
                skipNotFullyMatchedResults,
                skipEmptyResults,
                allowPhraseChange,
                0,
                allowedRecognitionDataActionTypes
        );
        final int score = lastRecognition != null ? lastRecognition.second.confidenceScore : -1;

        // With recalculateResult set, the stored confidence is ignored and the text is matched
        // again against the phrase that owns the recognition. For example, with successPercentage
        // 70, a score of 75 passes unless fullMatch requires 100.
        return (recalculateResult && lastRecognition != null ?
                mParams.matchRecognizedText(lastRecognition.second.recognizedText, contentType, lastRecognition.first, true).score :
                score)
                >= (fullMatch ? 100 : mParams.getSettings().sectionSettingsExtra.learningSettings.successPercentage);
    }

    /**
     * Finds the latest recognition matching the filters, with learning mode 0 and no action type
     * filter, and is true when its content type is one of the expected types; with no recognition
     * found the result is false.
     */
    public boolean isLastRecognitionResultContentTypeEquals(PhraseTheme phrase,
                                                            ContentType contentType,
                                                            boolean skipFailResults,
                                                            boolean skipNotFullyMatchedResults,
                                                            boolean skipEmptyResults,
                                                            boolean allowPhraseChange,
                                                            ContentType[] expectedContentTypes) {
        Timber.d("isLastRecognitionResultContentTypeEquals() called with: phrase = %s; contentType = %s; skipFailResults = %b; skipNotFullyMatchedResults = %b; skipEmptyResults = %b; allowPhraseChange = %b; expectedContentTypes = [%s]",
                phrase == null ? null : phrase.phraseId, contentType, skipFailResults, skipNotFullyMatchedResults,
                skipEmptyResults, allowPhraseChange,
                expectedContentTypes == null ? "" : StringUtils.join(",", expectedContentTypes));

        final Pair<PhraseTheme, PhraseResult.RecognitionData> lastRecognition = mParams.findRecognitionResult(
                phrase,
                contentType,
                skipFailResults,
                skipNotFullyMatchedResults,
                skipEmptyResults,
                allowPhraseChange,
                0,
                null
        );

        return lastRecognition != null && ArrayUtils.contains(lastRecognition.second.contentType, expectedContentTypes);
    }

    /**
     * Only a FULL restore replaces the callback; any other state keeps the current mParams, which
     * may still be null.
     */
    public void initializeAfterRestore(ConditionParams params, ControllerState stateType) {
        Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, params);

        if (stateType == ControllerState.FULL) {
            mParams = params;
        }
    }

    public void handleAsyncCondition2(PhraseTheme phrase, BranchCondition condition) {
        Timber.d("handleAsyncCondition() called with: phrase = %s; condition = %s", phrase == null ? null : phrase.phraseId, condition);

        throw new IllegalArgumentException("Unsupported condition type " + condition.conditionType);
    }

    /**
     * Evaluates the condition and hands the result straight to applyConditionResult, which is the
     * only step here that moves the flow.
     */
    public void handleCondition2(PhraseTheme phrase, BranchCondition condition) {
        final boolean result = getConditionTypeResult(phrase, condition);

        applyConditionResult(phrase, condition, result);
    }

    /**
     * A true result follows trueAction and a false result follows falseAction; when the chosen
     * branch has no action the flow continues with the next sequential action instead of stopping.
     */
    public void applyConditionResult(PhraseTheme phrase, BranchCondition condition, boolean result) {
        Timber.d("handleCondition() called with: phrase = %s; condition = %s; conditionResult = %b", phrase == null ? null : phrase.phraseId, condition, result);

        final Action targetAction = result ?
                condition.trueAction :
                condition.falseAction;

        if (targetAction != null) {
            Timber.d("handleCondition: action found, handling...");

            mParams.goToAction(targetAction);
        } else {
            Timber.d("handleCondition: action not found, go to next sequential action");

            mParams.goToNextAction();
        }
    }

    /**
     * Picks the action of the first item whose value matches, checking items in list order, and
     * returns null when no item matches. Condition types other than the three handled here end in
     * IllegalArgumentException.
     */
    private Action getSwitchAction(PhraseTheme phrase, ActionCondition condition) {
        Action result = null;

        switch (condition.conditionType) {
            case RECOGNITION_CONTENT: {
                // Without a last match, no item can match and the result stays null.
                if (mParams.getLastRecognitionResult() != null) {
                    for (ActionCondition.ConditionItem conditionItem : condition.items) {
                        if (mParams.getSourceText(conditionItem.extraData.getFirst()).equals(mParams.getLastRecognitionResult().original)) {
                            result = conditionItem.action;
                            break;
                        }
                    }
                }
                break;
            }
            case LEARNING_RESULT_CODE: {
                // The result code is read once and then compared against each item's first extra
                // item with ==.
                final PhraseResult.ResultCode recognitionResultCode = mParams.getRecognitionData(phrase, true).getResultCode();

                for (ActionCondition.ConditionItem conditionItem : condition.items) {
                    if (recognitionResultCode == conditionItem.extraData.getFirst()) {
                        result = conditionItem.action;
                        break;
                    }
                }
                break;
            }
            case PHRASE_COUNTER_VALUE: {
                // The counter key comes from the condition's own extra data, while each item
                // supplies only the value to compare against.
                final StatisticKey counter = condition.extraData.getFirst();

                for (ActionCondition.ConditionItem conditionItem : condition.items) {
                    final Integer counterValue = conditionItem.extraData.getFirst();

                    if (mParams.phraseCounterEquals(phrase, counter, counterValue)) {
                        result = conditionItem.action;
                        break;
                    }
                }
                break;
            }
            default: {
                throw new IllegalArgumentException("Unsupported condition type " + condition.conditionType);
            }
        }

        return result;
    }

    /**
     * The same navigation rule as applyConditionResult applies: a matched item's action is
     * followed, and with no match the flow moves to the next sequential action.
     */
    public void handleSwitchCondition(PhraseTheme phrase, ActionCondition condition) {
        final Action result = getSwitchAction(phrase, condition);

        Timber.d("handleSwitchCondition: condition=%1$s; result=%2$s", condition, result);

        if (result != null) {
            Timber.d("handleSwitchCondition: action found, handling...");

            mParams.goToAction(result);
        } else {
            Timber.d("handleCondition: action not found, go to next sequential action");

            mParams.goToNextAction();
        }
    }


    /**
     * Supplies everything the evaluator reads about the running lesson (counters, flags, stack
     * commands and actions, recognition history, settings, section and basket state) and the two
     * navigation calls that conditions end with. The evaluator holds exactly one instance of it in
     * mParams.
     */
    public interface ConditionParams {
        /**
         * The origin is the GLOBAL scope constant, a phrase or a theme, matching the scope
         * argument as used by the three flag cases above.
         */
        boolean hasFlag(Object origin, VariableScope flagOriginScope, TrainingTrigger... flags);

        boolean hasSavedState(ControllerState stateType);

        boolean isRegisteredUser();

        boolean courseHasTeacher();

        boolean isPhraseCountersMaxReached(PhraseTheme phrase, StatisticKey... counterKeys);

        boolean isPhraseCounterMoreThan(PhraseTheme phrase, int value, StatisticKey... counterKeys);

        boolean isPhraseCounterLessThan(PhraseTheme phrase, int value, StatisticKey... counterKeys);

        boolean phraseCounterEquals(PhraseTheme phrase, StatisticKey counterKey, int value);

        boolean phraseCountersReachedWithDelta(PhraseTheme phrase, int delta, StatisticKey... counterKeys);

        /**
         * Its result is unboxed and added to a delta in PHRASE_COUNTERS_OTHER_COUNTER_MAX_REACHED.
         */
        Integer getPhraseCounterValue(PhraseTheme phrase, StatisticKey counterKey);

        boolean isVoiceDetected();

        boolean hasRecordingResult();

        Command getStackCommand();

        Command getLastStackCommand();

        Command findCommandInHierarchy(Command startCommand, CommandType... commandTypes);

        MatchResult getLastRecognitionResult();

        String getSourceText(MessageType key);

        boolean hasNoPhraseToProcess();

        boolean isSectionEmpty();

        boolean isSectionTimeEnded();

        boolean hasNextSection();

        int getSectionIndex();

        boolean isBasketEmpty();

        boolean isBasketOptimalDuration();

        boolean isBasketSizeLessThan(int size);

        boolean isProblematicPhrase(PhraseTheme phrase);

        boolean needsToPause();

        boolean isTutorialResumeOnDone();

        boolean hasNextHint(boolean replay);

        boolean shouldReplayHint();

        PhraseSettings getSettings();

        SectionType getSectionType();

        RecognitionMode getWorkMode();

        Action getLastStackAction();

        /**
         * Every call in the evaluator passes true for the second argument.
         */
        PhraseResult getRecognitionData(PhraseTheme phrase, boolean respectLearningMode);

        boolean isLastRecognitionBelongsToPhrase(PhraseTheme phrase, ContentType contentType, boolean respectLearningMode);

        RelatedItemsDictionary getContentTypeSettings(ContentType contentType);

        /**
         * Returns the owning phrase together with the recognition data, or null when nothing fits
         * the filters; both callers in the evaluator handle the null case.
         */
        Pair<PhraseTheme, PhraseResult.RecognitionData> findRecognitionResult(PhraseTheme phrase, ContentType contentType, boolean skipFailResults, boolean skipNotFullyMatchedResults, boolean skipEmptyResults, boolean allowPhraseChange, int learningMode, ActionType[] allowedRecognitionDataActionTypes);

        boolean hasPartialAlternative(PhraseTheme phrase, ContentType contentType, boolean partStart, boolean requireStartWithPart, boolean partEnd, boolean requireEndWithPart, boolean operational, boolean requireInnerPart, boolean checkPluralMistakes);

        /**
         * The evaluator reads score, original, target and originalSource from the returned match
         * and always passes true for the last argument.
         */
        MatchResult matchRecognizedText(String originalRecognizedText, ContentType contentType, PhraseTheme phrase, boolean isOriginal);

        /**
         * Both navigation calls are made exactly once at the end of each handled condition,
         * whichever branch is taken.
         */
        void goToAction(Action action);

        void goToNextAction();

        boolean needsToPlayMessage();

        MessageType getLastSectionPartType();

        Date getLastActivityDate();
    }
}
