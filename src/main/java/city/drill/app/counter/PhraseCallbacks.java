/*
 * Declares callbacks for a phrase lesson, then maps two further sets of method names onto them
 * through default methods. An implementation supplies only the abstract callbacks. Each default
 * forwards its arguments in the same order to one of them, so overriding a callback also changes
 * every alias that leads to it. Action arguments typed as Object are cast to Action on the way,
 * which throws ClassCastException for any other type. A few defaults do nothing or return a fixed
 * value.
 */
package city.drill.app.counter;

import city.drill.app.data.model.util.AlternativeText;
import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionType;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.matching.MatchResult;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.util.Pair;
import city.drill.app.util.speech.RecognizerController;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface PhraseCallbacks {
    void advance();

    void addAlternative(AlternativeText alternativeText, int i, ContentType contentType, PhraseTheme phraseTheme);

    void clearSelection();

    boolean canHandleCommand(Command command, Action action, Action action2, PhraseTheme phraseTheme);

    /**
     * onRecognitionResult and onRecognitionStopped pass their values straight through in this
     * order, so changing this signature means changing both.
     */
    boolean processRecognitionResult(PhraseTheme phraseTheme, ContentType contentType, MatchResult matchResult, PhraseResult.RecognitionData recognitionData, int i, int i2, Action action, boolean z, boolean z2, boolean z3, boolean z4, boolean z5);

    /**
     * Called by queryRecords and resolveActionForHandler with the arguments in the same order.
     */
    Pair<PhraseTheme, PhraseResult.RecognitionData> findLastRecognition(ContentType contentType, int i, boolean z, boolean z2, boolean z3, boolean z4, ActionType[] actionTypeArr);

    void handleEvent(TrainingEvent trainingEvent);

    void hideAll();

    void hideProgress();

    boolean isActive();

    boolean isReady();

    void markPhraseDone(PhraseTheme phraseTheme);

    void onBegin();

    void onComplete();

    void onEnd();

    void onFinish();

    void onPause();

    void onPhraseAnswered(PhraseTheme phraseTheme, String str, String str2);

    void onPhraseTextsUpdated(PhraseTheme phraseTheme, String str, String str2, String str3);

    void onResume();

    void onShow();

    void onStart();

    void onStop();

    void reset();

    void refresh();

    void restoreState(ControllerState controllerState, Date date);

    /**
     * Overloaded further down by a CommandType-array version that goes to setCommandLists instead;
     * the overload is chosen by argument types.
     */
    void setButtonsEnabled(boolean z, boolean z2);

    void setEndTime(long j);

    void setIntervalDuration(long j);

    void setLocale(Locale locale);

    void setPauseType(PauseType pauseType);

    void setRecordingEnabled(boolean z);

    void setStartTime(long j);

    void showError(String str);

    void showMessage(String str);

    void showSnackbar(String str);

    void setCommandLists(CommandType[] commandTypeArr, CommandType[] commandTypeArr2);

    void setBasket(List<Integer> list);

    void startRecognizer(Date date, Date date2, boolean z, RecognizerController<?> recognizerController);

    /**
     * Reached by both saveSentences and onRecognitionSuccess.
     */
    void showMatchResult(List<List<String>> list, List<List<String>> list2, MatchResult matchResult, String str, Action action);

    void updateCounters(Map<PhraseTheme, CounterSet> map);

    // ---- The names the lesson session forwards under (LessonSession's StateHost adapter). Each
    // hands on to the callback above that it stands for; Action parameters take any of the
    // program's Action types and are handed on as this interface's Action. ----

    default void saveSentences(List<List<String>> stable, List<List<String>> unstable, MatchResult matchResult, String target, Object action) {
        // A null action passes the cast; any object that is not an Action throws
        // ClassCastException here.
        showMatchResult(stable, unstable, matchResult, target, (Action) action);
    }

    default void saveSnapshots(CommandType[] activeCommands, CommandType[] inactiveCommands) {
        // saveSnapshots and the array overload of setButtonsEnabled share this target.
        setCommandLists(activeCommands, inactiveCommands);
    }

    default void recordPhrase(PhraseTheme phrase, String text, String language) {
        // recordPhrase and onExplain both reach onPhraseAnswered.
        onPhraseAnswered(phrase, text, language);
    }

    default void recordMiss(PhraseTheme phrase, String text, String languageFrom, String languageTo) {
        // recordMiss and translate both reach onPhraseTextsUpdated.
        onPhraseTextsUpdated(phrase, text, languageFrom, languageTo);
    }

    default void addRecord(AlternativeText text, int partNumber, ContentType contentType, PhraseTheme phrase) {
        addAlternative(text, partNumber, contentType, phrase);
    }

    default boolean onRecognitionResult(PhraseTheme phrase, ContentType contentType, MatchResult matchResult, PhraseResult.RecognitionData data, int silence, int noise, Object action, boolean speech, boolean network, boolean result, boolean complete, boolean handleFailure) {
        // Arguments keep their positions; only the parameter names differ from the target's.
        return processRecognitionResult(phrase, contentType, matchResult, data, silence, noise, (Action) action, speech, network, result, complete, handleFailure);
    }

    default boolean checkMatch(Command command, Object action, Object combiningAction, PhraseTheme phrase) {
        // Both action arguments are cast, so either one not being an Action throws.
        return canHandleCommand(command, (Action) action, (Action) combiningAction, phrase);
    }

    default Pair<PhraseTheme, PhraseResult.RecognitionData> queryRecords(ContentType contentType, int pauseCount, boolean typeText, boolean manual, boolean immediate, boolean useConfidence, ActionType[] actionTypes) {
        return findLastRecognition(contentType, pauseCount, typeText, manual, immediate, useConfidence, actionTypes);
    }

    default void scheduleSync(Date start, Date end, boolean hasErrors, RecognizerController<?> recognizerController) {
        startRecognizer(start, end, hasErrors, recognizerController);
    }

    default void setElapsed(long remainingTime) {
        // The value is passed through unchanged, even though the parameter here is named
        // remainingTime.
        setStartTime(remainingTime);
    }

    default void setState(ControllerState state, Date date) {
        restoreState(state, date);
    }

    default void setPlayback(PauseType pauseType) {
        setPauseType(pauseType);
    }

    default void setFilter(TrainingEvent event) {
        // setFilter and onSaveEvent both land in handleEvent.
        handleEvent(event);
    }

    default void restoreCounters(Map<PhraseTheme, CounterSet> counters) {
        // restoreCounters and onPhrasesBasketCountersUpdated both land in updateCounters.
        updateCounters(counters);
    }

    default void setFlags(boolean voiceDetected, boolean success) {
        setButtonsEnabled(voiceDetected, success);
    }

    default void markDone(PhraseTheme phrase) {
        markPhraseDone(phrase);
    }

    /** Whether a recognizer reset is requested (the program's isMicrophoneAvailable); none by default. */
    default boolean hasPendingSync() {
        return false;
    }

    default void finish() {
        onFinish();
    }

    /** The program has stopped (LearningProgram's STOP): the presenter's onStopped. */
    default void start() {
        // Reaches onPause, the same target as pause, so an implementation cannot tell the two
        // calls apart.
        onPause();
    }

    default void stop() {
        onStop();
    }

    default void pause() {
        onPause();
    }

    default void resume() {
        onResume();
    }

    default void skip() {
        // skip forwards to refresh; no default here calls advance.
        refresh();
    }

    default void cancel() {
        // cancel forwards to onShow.
        onShow();
    }

    default void release() {
        hideAll();
    }

    /** The program is done (ActionParams.onProgramDone): the section ends. */
    default void rewind() {
        onComplete();
    }

    default void close() {
        hideProgress();
    }

    default void open() {
        // open and begin forward to the empty voice-detection hooks declared further down, so they
        // do nothing unless those hooks are overridden.
        onVoiceDetectionStarted2();
    }

    default void begin() {
        onVoiceDetectionFailed();
    }

    default void end() {
        onEnd();
    }

    default void setTag(String message) {
        showSnackbar(message);
    }

    default void setName(String message) {
        showMessage(message);
    }

    // ---- The names the lesson presenter's handler implements; each hands on to the callback
    // above that it stands for, so other implementations need not know them. ----

    default void onPlayerError(String error) {
        showError(error);
    }

    default void onPhrasesBasketUpdated(List<Integer> basket) {
        setBasket(basket);
    }

    default void onRecognitionSuccess(List<List<String>> stable, List<List<String>> unstable, MatchResult matchResult, String target, city.drill.app.action.model2.Action action) {
        // The cast through Object leaves the value as it is, because the parameter's declared type
        // is already the Action used here.
        showMatchResult(stable, unstable, matchResult, target, (Action) (Object) action);
    }

    default void translate(PhraseTheme phrase, String text, String languageFrom, String languageTo) {
        onPhraseTextsUpdated(phrase, text, languageFrom, languageTo);
    }

    default void onExplain(PhraseTheme phrase, String text, String language) {
        onPhraseAnswered(phrase, text, language);
    }

    default boolean onRecognitionStopped(PhraseTheme phrase, ContentType contentType, MatchResult matchResult, city.drill.app.recognition.result.PhraseResult.RecognitionData data, int silence, int noise, city.drill.app.action.model2.Action action, boolean speech, boolean network, boolean result, boolean complete, boolean handleFailure) {
        // Same pass-through as onRecognitionResult, but with typed parameters instead of Object,
        // so these casts cannot throw.
        return processRecognitionResult(phrase, contentType, matchResult, (PhraseResult.RecognitionData) (Object) data, silence, noise, (Action) (Object) action, speech, network, result, complete, handleFailure);
    }

    default void onStopReached(ControllerState state, Date date) {
        // Same target as setState.
        restoreState(state, date);
    }

    default void onPaused(PauseType pauseType) {
        setPauseType(pauseType);
    }

    default void onSaveEvent(TrainingEvent event) {
        handleEvent(event);
    }

    default void onPhrasesBasketCountersUpdated(Map<PhraseTheme, CounterSet> counters) {
        updateCounters(counters);
    }

    /** Recording of the answer started; nothing to do by default. */
    default void onRecordingStarted() {
    }

    default void setButtonsEnabled(CommandType[] activeCommands, CommandType[] inactiveCommands) {
        // Same target as saveSnapshots; differs from the abstract setButtonsEnabled only in its
        // parameter types.
        setCommandLists(activeCommands, inactiveCommands);
    }

    default void onRecognitionSessionCompleted(Date start, Date end, boolean hasErrors, RecognizerController<?> recognizerController) {
        // Same target as scheduleSync.
        startRecognizer(start, end, hasErrors, recognizerController);
    }

    default Pair<PhraseTheme, PhraseResult.RecognitionData> resolveActionForHandler(ContentType contentType, int pauseCount, boolean typeText, boolean manual, boolean immediate, boolean useConfidence, ActionType[] actionTypes) {
        return findLastRecognition(contentType, pauseCount, typeText, manual, immediate, useConfidence, actionTypes);
    }

    /** Voice detection failed; nothing to do by default. */
    default void onVoiceDetectionFailed() {
    }

    /** An interim recognition result; nothing to do by default. */
    default void onRecognitionResultReceived(city.drill.app.data.model.util.SpeechResult result, int level, ContentType contentType, PhraseTheme phrase) {
    }

    /** Voice detection started; nothing to do by default. */
    default void onVoiceDetectionStarted2() {
    }

    default boolean onCallNextAction(Command command, city.drill.app.action.model2.Action action, city.drill.app.action.model2.Action combiningAction, PhraseTheme phrase) {
        // As in onRecognitionSuccess, the casts through Object leave both actions unchanged.
        return canHandleCommand(command, (Action) (Object) action, (Action) (Object) combiningAction, phrase);
    }
}
