/*
 * Declares what a host object provides to the training code: session, locale, name and tag setup;
 * lifecycle calls such as start, pause, resume, stop, open, close, begin and end; recording of
 * answers, recognitions, misses and bad recognitions; sync scheduling; and lookups such as maximum
 * counters and stored recognitions. Its parameter types tie it to the counter classes: items with
 * a VariableScope and StatisticKey, and phrase-keyed CounterSet maps.
 */
package city.drill.app.counter;

import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionType;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.data.model.util.AlternativeText;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseEvent;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.util.Pair;
import city.drill.app.util.speech.RecognizerController;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public interface StateHost {

    void setSessionToken( String token );

    void saveItemIds( List<Integer> itemIds );

    void saveSentences(List<List<String>> completedSentences, List<List<String>> missedSentences, MatchResult matchResult, String correctForm, Action action);

    boolean isLoaded();

    Date getLastUpdated();

    /**
     * Takes the same item, level and key triple as CounterParams.getMaxValue.
     */
    int getMaxCounter(Object item, VariableScope dataLevel, StatisticKey type );

    void saveSnapshots( CommandType[] previousSteps, CommandType[] steps );

    boolean isReady();

    int getVersion();

    void setLocale(Locale locale);

    List<RecognitionResult> loadRecognitions(PhraseTheme currentPhrase, ContentType currentLanguage, boolean autoplayed, boolean playEnglish);

    void recordAnswer(PhraseTheme currentPhrase, ContentType currentLanguage, MatchResult matchDetails, boolean replay, String name);

    void recordPhrase( PhraseTheme phrase, String text, String correctForm );

    void recordBadRecognition( ContentType contentType, String correctForm, String incorrectForm );

    void setEnabled(boolean enabled);

    void logEvent(PhraseEvent event, Object... args);

    void setStartTime(long l);

    /**
     * The five trailing booleans are positional: replay, mlkitFailed, spokenWithMistakes,
     * speechFailed and forceGoodResult, so callers must pass them in this order.
     */
    boolean recordRecognition(PhraseTheme phrase, ContentType language, MatchResult matchDetails, PhraseResult.RecognitionData recognitionResult, int theme, int score, Action action, boolean replay, boolean mlkitFailed, boolean spokenWithMistakes, boolean speechFailed, boolean forceGoodResult);

    void setEndTime(long duration);

    void setElapsed(long duration);

    void setState(ControllerState state, Date start);

    void setPlayback(PauseType pauseType);

    void reset();

    void finish();

    void setFilter( TrainingEvent filter );

    /**
     * Takes a PhraseTheme-to-CounterSet map, the same shape that CounterState.getPhraseCounters
     * returns.
     */
    void restoreCounters(Map<PhraseTheme, CounterSet> counters);

    void flush();

    RelatedItemsDictionary createHandler(ContentType contentType);

    void start();

    void stop();

    void setTag( String tag );

    void pause();

    void setFlags(boolean b, boolean flag);

    void resume();

    void skip();

    void scheduleSync( Date startDate, Date endDate, boolean updateCompleted, RecognizerController<?> recognizerController);

    void cancel();

    boolean hasPendingSync();

    /**
     * Returns a phrase paired with its recognition data in a single Pair.
     */
    Pair<PhraseTheme, PhraseResult.RecognitionData> queryRecords(ContentType language, int frequent, boolean playNativeLanguage, boolean recordAllRecords, boolean playVoice, boolean asyncTraining, ActionType[] types);

    void release();

    void addRecord(AlternativeText text, int today, ContentType language, PhraseTheme phraseId);

    void markDone( PhraseTheme phraseId );

    boolean isActive();

    void rewind();

    void close();

    void setName( String name );

    void open();

    void recordMiss(PhraseTheme phrase, String reason, String expectedForm, String receivedForm);

    boolean checkMatch(Command command, Action filter, Action sentenceCheckerResult, PhraseTheme bestMatch);

    void begin();

    void end();

    boolean isAllowed(PhraseTheme phase, RestoreMode wholeLesson);
}
