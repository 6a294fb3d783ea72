package city.drill.app.counter;

import city.drill.app.data.model.util.AlternativeText;
import city.drill.app.engine.lesson.core.model.Action;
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

/**
 * Callback surface the lesson screen exposes to its controller; it declares no behaviour itself,
 * so every rule below rests only on parameter types and names.
 */
public interface PhraseCallbacks {
    void advance();

    void addAlternative(AlternativeText alternativeText, int i, ContentType contentType, PhraseTheme phraseTheme);

    void clearSelection();

    boolean canHandleCommand(Command command, Action action, Action action2, PhraseTheme phraseTheme);

    /**
     * Returns a boolean result; the five trailing flags are positional, so callers must keep their
     * order exactly as declared.
     */
    boolean processRecognitionResult(PhraseTheme phraseTheme, ContentType contentType, MatchResult matchResult, PhraseResult.RecognitionData recognitionData, int i, int i2, Action action, boolean z, boolean z2, boolean z3, boolean z4, boolean z5);

    /**
     * May pair a phrase with its recognition data; the ActionType array acts as a filter over
     * which actions count.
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

    /**
     * The two Date arguments come first and the recognizer controller last; swapping the dates
     * compiles silently.
     */
    void startRecognizer(Date date, Date date2, boolean z, RecognizerController<?> recognizerController);

    void showMatchResult(List<List<String>> list, List<List<String>> list2, MatchResult matchResult, String str, Action action);

    /**
     * Counters arrive keyed by phrase, so one call can refresh several phrases at once.
     */
    void updateCounters(Map<PhraseTheme, CounterSet> map);
}
