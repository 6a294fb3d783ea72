/*
 * Drives one speech recognizer for lesson phrases: it picks the texts to listen for, starts
 * recognition with timing from the session settings, matches each batch of results against those
 * texts and reports the best match to a RecognizerParams host. setData fills the language map,
 * creates the recognizer manager and may warm it up; onStart or start follows, then
 * recognizePhrase runs once per phrase. ThreadedListener posts most recognizer callbacks to the
 * lesson thread, where listener counters and mLastMatchResult change. The report and repeat
 * methods build a match from typed answers, stored results or phrase text instead.
 */
package city.drill.app.counter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import city.drill.app.Strings;
import city.drill.app.bus.ActionMethod;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionType;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.recognition.CompleteRecognition;
import city.drill.app.recognition.ReactivateRecognition;
import city.drill.app.lesson.flow.model.TimedText;
import city.drill.app.lesson.model.RecognitionTimeoutSettings;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.BaseItem;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.data.model.util.AlternativePart;
import city.drill.app.data.model.util.ReplacementMode;
import city.drill.app.data.model.util.TextMatch;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.data.model.util.WordSuggestion;
import city.drill.app.recognition.result.AttemptLimit;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recognition.presenter.events.RecognitionKeyPhraseDetectionStartedEvent;
import city.drill.app.flow.controller.session.manager.events.RecognitionKeyPhraseDetectionStoppedEvent;
import city.drill.app.recognition.presenter.events.RecognitionWarmingUpCompletedEvent;
import city.drill.app.recognition.presenter.events.SpeechRecognitionErrorEvent;
import city.drill.app.recording.request.CheckHasOneOfFlag;
import city.drill.app.recording.request.GetLessonSessionState;
import city.drill.app.recording.request.InvalidateRecognizer;
import city.drill.app.recording.request.RemoveFlags;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.lesson.presenter3.LessonPresenter;
import city.drill.app.lesson.main.data.api.helpers.RecognitionTimingUtils;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.matching.TextVariations;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ClassNames;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.player.AudioPlayerController;
import city.drill.app.util.player.PlayResourceInfo;
import city.drill.app.util.speech.RecognitionResultCache;
import city.drill.app.util.speech.RecognizerController;
import city.drill.app.util.speech.RecognizerError;
import city.drill.app.util.speech.SpeechRecognitionUtils;
import city.drill.app.util.speech.SpeechRecognizerImpl;
import city.drill.app.util.speech.SpeechRecognizerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Contains data for speech recognition logic shared by different actions
 */
public class PhraseRecognizer extends BaseManager<PhraseRecognizer>
{
	public static final int EXPLANATION_STANDARD_RECOGNITION_DURATION = 15_000;
	/**
	 * Standard listening time in milliseconds; recognizePhrase scales it by the listening ratio
	 * for TRANSLATION and EXPLANATION content, so a ratio of 2.0 gives 30000 ms.
	 */
	public static final int TRANSLATION_STANDARD_RECOGNITION_DURATION = 15_000;
	/**
	 * Marks a silence limit as unset: when a limit equals -1 at start time, recognizePhrase passes
	 * the whole listening duration in its place.
	 */
	public static final int MAX_SILENCE_START_DURATION_UNSPECIFIED = -1;
	public static final int MAX_SILENCE_END_DURATION_UNSPECIFIED = -1;
	/**
	 * Host callbacks through which every result, state change and lookup goes; it is transient, so
	 * initializeAfterRestore assigns it again after a full restore.
	 */
	transient RecognizerParams mParams;
	/**
	 * Texts the current phrase may be answered with, rebuilt by recognizePhrase and read by
	 * onResult as match targets; an empty list makes onResult match only the recognizer's
	 * alternatives.
	 */
	List<String> mExpectedTextVariations = new ArrayList<>();
	/**
	 * Assumed-recognized text and durations for the current run, replaced by recognizePhrase and
	 * calculateMatchResult; the listener reads its fields directly, so one of those must have set
	 * it before results arrive.
	 */
	RecognitionData mRecognitionDataToMerge;
	/**
	 * Default text which is assumed as recognized when no other assumed text is available
	 */
	String mDefaultAssumeRecognizedText;
	/**
	 * Wraps the recognizer controller; created in createSpeechRecognizerManager, released and set
	 * to null by resetRecognizer, actionTransform and getChildren, and cloned into the next
	 * instance by copyState.
	 */
	SpeechRecognizerManager mSpeechRecognizerManager;
	/**
	 * Noise thresholds set by onResume and passed to every startRecognition call on the manager,
	 * the warm-up call included.
	 */
	private float mMaxSilenceNoiseLevel;
	private float mMaxSilenceNoiseLevelForVoiceActivation;
	/**
	 * Maps each content type to the language code used to recognize it; setData fills it and
	 * getLanguageForType reads it.
	 */
	private HashMap<ContentType, String> mLanguageMap = new HashMap<>();
	/**
	 * True while a recognition run is active; onResult drops results once it turns false, and
	 * StopRequestHandler waits for it to fall.
	 */
	public final BooleanObservable started = new BooleanObservable(false);
	transient Context mContext;
	/**
	 * Handler on the lesson thread, created once in setData; ThreadedListener and onResult post
	 * through it so listener state changes happen on that thread.
	 */
	private transient Handler mLessonThreadHandler;
	/**
	 * Set while the warm-up run is active; the listener then suppresses results, busy, ready and
	 * error reports, and onRecognitionStopped clears it.
	 */
	public transient AtomicBoolean warmingUp = new AtomicBoolean(false);
	/**
	 * Whether the current run starts with key-phrase detection; recognizePhrase computes it and
	 * the detection-started event carries it.
	 */
	private boolean mStartRecognitionFromKeyPhraseDetection;
	/**
	 * Stop mode from the session settings; onResult uses it to decide whether a result ends the
	 * run early.
	 */
	AttemptLimit mRecognitionStopMode;
	/**
	 * True when the content type is one of the operational suggestion types; only then can a
	 * result stop the run early or key-phrase detection be used.
	 */
	boolean mUserAnswer;
	/**
	 * Dictionary of related words used in matching; recognizePhrase sets it to null for training
	 * content and typed text.
	 */
	transient RelatedItemsDictionary mRecognitionAlternativesDictionary;
	/**
	 * Best match of the current or last run; onResult and the report and repeat methods replace
	 * it, and getLastMatchResult exposes it.
	 */
	MatchResult mLastMatchResult;
	
	/**
	 * Callbacks and lookups the recognizer needs from the lesson: results leave through
	 * onIntermediateResult, onRecognitionResult and onRecognitionDataAdjusted, while stored
	 * results, dictionaries, settings and prompt audio come in through the other methods.
	 */
	public interface RecognizerParams
	{
		void onIntermediateResult(
				List<List<String>> listeningVariations,
				List<List<String>> listeningAlternatives,
				MatchResult matchResult,
				String recognizedText
		);
		
		RecognitionHistory findAlternativeRecognitionHistory(
				PhraseTheme phrase,
				ContentType contentType,
				boolean lookForFailedResultsFirst,
				boolean lookForAlternatives,
				boolean requiresFullyMatchedResult,
				boolean useOnlyResultsWithConfidenceSkipAlternativeScorePassed_orAlmost,
				boolean requireNoGrammarAndSpelling,
				boolean allowMakingOriginalTextOptional,
				boolean useInnerExtraTargetTextAsOptionalAlternative
		);
		
		void onRecognitionResult(
				MatchResult matchResult,
				String recognizedText,
				int initialSilenceDuration,
				int noiseDuration,
				boolean speechDetected,
				boolean internetConnectionDetected,
				boolean skipSaving,
				boolean invalidSessionDetected,
				boolean autoStopped,
				boolean manuallyCompleted,
				int recognitionStartedTimes,
				File recordingFile
		);
		
		void onRecognitionDataAdjusted(PhraseTheme phrase, ContentType contentType, PhraseResult.RecognitionData recognitionData, MatchResult matchResult);
		
		MatchResult matchText(
				String matchedText,
				ContentType contentType,
				PhraseTheme phrase,
				boolean addIntegralMeaningAlternatives
		);
		
		AudioPlayerController getAudioPlayer();
		
		PlayResourceInfo getMessageResource(PhraseTheme phrase, ContentType contentType, MessageType messageType);
		
		String getMessageText(MessageType messageType);
		
		boolean isNoiseKeeperEnabled();
		
		boolean isRecognizerResetRequested();
		
		RelatedItemsDictionary getDictionary(ContentType contentType);
		
		void onRecognitionBusy();
		
		void onRecognitionReady();
		
		boolean isAnswerComplete(PhraseTheme phrase);
		
		boolean isStrict(PhraseTheme phrase);
		
		PhraseResult getPhraseResult(PhraseTheme phrase, boolean byClick);
		
		void onRecognizerUnavailable();
		
		void onRecognizerAvailable();
		
		PhraseSettings getSettings();
		
		Pair<PhraseTheme, PhraseResult.RecognitionData> findPreviousRecognitionData(
				PhraseTheme phrase,
				ContentType contentType,
				final boolean skipFailedResults,
				final boolean skipNotFullyMatchedResults,
				final boolean skipEmptyResults,
				final boolean startSearchWithCurrentPhrase,
				int recordingRepeatIndex,
				ActionType[] actionTypes
		);
		
		void onRecognitionSessionFinished(
				Date recognitionSessionStartTime,
				Date recognitionSessionEndTime,
				boolean restoreUI,
				RecognizerController<?> recognizerController
		);
		
		List<RecognitionResult> getExpectedResults(
				PhraseTheme phraseTheme,
				ContentType contentType,
				boolean useAllAlternativesWhenFullReworkedResultFound,
				boolean excludeRecognizedTexts
		);
	}
	
	/**
	 * Answers CompleteRecognition requests on the backend bus; the public constructor registers
	 * it.
	 */
	class StopRequestHandler
	{
		@ActionMethod
		public io.reactivex.Maybe<Boolean> handle(CompleteRecognition request)
		{
			// Stops the recognizer, then completes with the first false value that started emits,
			// so the requester learns when the run has actually ended rather than only that a stop
			// was asked for.
			return io.reactivex.Completable.fromAction(() -> stopRecognition())
					.andThen(started.observe().filter(PredicateFactory.negateSingle(PredicateFactory.identityPredicate())).firstElement());
		}
	}
	
	/**
	 * Leaves mParams unset and registers no stop handler; initializeAfterRestore supplies the
	 * params after a full restore.
	 */
	PhraseRecognizer()
	{
	}
	
	public PhraseRecognizer(RecognizerParams params)
	{
		mParams = params;
		// Registration makes CompleteRecognition requests reach stopRecognition.
		getBackend().register(new StopRequestHandler());
	}
	
	/**
	 * Clears the previous match so getLastMatchResult returns null until a new result arrives,
	 * then applies the thresholds exactly as onResume does.
	 */
	public <T> void onStart(float maxSilenceNoiseLevel, float maxSilenceNoiseLevelForVoiceActivation)
	{
		timber.log.Timber.d("onStart: maxSilenceNoiseLevel=%.2f; maxSilenceNoiseLevelForVoiceActivation=%.2f", maxSilenceNoiseLevel, maxSilenceNoiseLevelForVoiceActivation);
		mLastMatchResult = null;
		onResume(maxSilenceNoiseLevel, maxSilenceNoiseLevelForVoiceActivation);
	}
	
	/**
	 * Called when session is fully restored.<br>
	 * Can be used for processing restoration data
	 */
	public void initializeAfterRestore(RecognizerParams params, ControllerState state)
	{
		timber.log.Timber.d("initializeAfterRestore: stateType=%s; params=%s", state, params);
		// Only a full restore rebinds params and drops the manager; a later setData,
		// onRecognizerSet or start creates a new one before recognizePhrase can use it.
		if (state == ControllerState.FULL)
		{
			mParams = params;
			mSpeechRecognizerManager = null;
			started.setValue(false);
		}
	}
	
	public <T> void onRecognizerSet(RecognizerController<T> recognizer, Context context)
	{
		// A non-null controller forces a fresh manager; null leaves the manager as it is and only
		// reports that recognition is unavailable. Either way started is cleared.
		if (recognizer != null)
		{
			// true forces the rebuild even when the same controller is already in use.
			resetRecognizer(recognizer, true, context);
			started.setValue(false);
			mParams.onRecognizerAvailable();
		} else
		{
			started.setValue(false);
			mParams.onRecognizerUnavailable();
		}
	}
	
	public <T> void onResume(float maxSilenceNoiseLevel, float maxSilenceNoiseLevelForVoiceActivation)
	{
		timber.log.Timber.d("onResume: maxSilenceNoiseLevel=%.2f; maxSilenceNoiseLevelForVoiceActivation=%.2f", maxSilenceNoiseLevel, maxSilenceNoiseLevelForVoiceActivation);
		this.mMaxSilenceNoiseLevel = maxSilenceNoiseLevel;
		this.mMaxSilenceNoiseLevelForVoiceActivation = maxSilenceNoiseLevelForVoiceActivation;
		// Blocking read of the session settings on the calling thread.
		PhraseSettings settings = (PhraseSettings) request(new GetLessonSessionState()).blockingGet();
		// Fallback text assumed as recognized when a phrase yields none; calculateMatchResult and
		// recognizePhrase fall back to it.
		mDefaultAssumeRecognizedText = RecognitionTimingUtils.getAnswerSpacer(settings);
		mRecognitionStopMode = settings.sectionSettingsExtra.recognitionSettings.recognitionStopMode;
	}
	
	/**
	 * onStart with the controller the section resolved for its work mode: a different controller
	 * replaces the recognizer first. The given level is the voice-activation one; the silence level
	 * comes from the session settings, as in onResume.
	 */
	public <T> void start(RecognizerController<T> recognizer, float maxSilenceNoiseLevelForVoiceActivation)
	{
		mLastMatchResult = null;
		resume(recognizer, maxSilenceNoiseLevelForVoiceActivation);
	}
	
	/** onResume with the controller the section resolved, as start does. */
	public <T> void resume(RecognizerController<T> recognizer, float maxSilenceNoiseLevelForVoiceActivation)
	{
		// A missing controller keeps the current recognizer, as onRecognizerSet treats null apart.
		if (recognizer != null)
			resetRecognizer(recognizer, false, mContext);
		PhraseSettings settings = (PhraseSettings) request(new GetLessonSessionState()).blockingGet();
		onResume(settings.sectionSettingsExtra.recognitionSettings.maxSilenceNoiseLevel, maxSilenceNoiseLevelForVoiceActivation);
	}
	
	/**
	 * Rejects a missing language code
	 * @param language language code to check
	 */
	String checkLanguage(String language)
	{
		if (language == null)
			throw new IllegalArgumentException("Unsupported language " + language);
		return language;
	}
	
	public String getLanguageForType(ContentType contentType)
	{
		String language;
		language = mLanguageMap.get(contentType);
		return language;
	}
	
	/**
	 * Binds the session languages and creates the recognizer. Language entries are cleared and
	 * rewritten on every call, while the lesson handler is made only on the first call and the
	 * manager and warm-up only when no manager exists yet.
	 */
	public <T> void setData(final Context context, final String nativeLanguage, final String foreignLanguage, RecognizerController<T> recognizer, HandlerThread lessonThread)
	{
		timber.log.Timber.d("setData: nativeLanguage: %1$s; foreignLanguage: %2$s", nativeLanguage, foreignLanguage);
		mLanguageMap.clear();
		mContext = context;
		if (mLessonThreadHandler == null)
		{
			// lessonThread is needed on the first call; later calls keep the existing handler and
			// ignore it.
			mLessonThreadHandler = new Handler(lessonThread.getLooper());
		}
		
		// A null language leaves its content types unmapped, so getLanguageForType returns null
		// for them.
		if (foreignLanguage != null)
		{
			checkLanguage(foreignLanguage);
			mLanguageMap.put(ContentKind.FOREIGN, foreignLanguage);
			mLanguageMap.put(FeedbackType.RECOGNIZED_FOREIGN, foreignLanguage);
			mLanguageMap.put(FeedbackType.RECORDED_FOREIGN, foreignLanguage);
			mLanguageMap.put(FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN, foreignLanguage);
			mLanguageMap.put(FeedbackType.COMBINED_FOREIGN, foreignLanguage);
			mLanguageMap.put(FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN, foreignLanguage);
			mLanguageMap.put(FeedbackType.SLOW_FOREIGN, foreignLanguage);
			mLanguageMap.put(FeedbackType.TRANSLATION, foreignLanguage);
			mLanguageMap.put(FeedbackType.EXPLANATION, foreignLanguage);
			mLanguageMap.put(FeedbackType.TRAINING_FOREIGN, foreignLanguage);
			mLanguageMap.put(FeedbackType.COMBINED_TRAINING_FOREIGN, foreignLanguage);
		}
		
		if (nativeLanguage != null)
		{
			checkLanguage(nativeLanguage);
			mLanguageMap.put(ContentKind.NATIVE, nativeLanguage);
			mLanguageMap.put(FeedbackType.RECOGNIZED_NATIVE, nativeLanguage);
			mLanguageMap.put(FeedbackType.RECORDED_NATIVE, nativeLanguage);
			mLanguageMap.put(FeedbackType.OPERATIONAL_SUGGESTION_NATIVE, nativeLanguage);
			mLanguageMap.put(FeedbackType.COMBINED_NATIVE, nativeLanguage);
			mLanguageMap.put(FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE, nativeLanguage);
			mLanguageMap.put(FeedbackType.SLOW_NATIVE, nativeLanguage);
			mLanguageMap.put(FeedbackType.PROGRAM_MESSAGE, nativeLanguage);
			mLanguageMap.put(FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND, nativeLanguage);
			mLanguageMap.put(FeedbackType.TRAINING_NATIVE, nativeLanguage);
			mLanguageMap.put(FeedbackType.COMBINED_TRAINING_NATIVE, nativeLanguage);
		}
		
		if (mSpeechRecognizerManager == null)
		{
			createSpeechRecognizerManager(recognizer, mContext);
			
			// The warm-up reads the noise threshold fields as they stand, which hold 0 until
			// onResume or onStart has run.
			warmUpForLanguage(foreignLanguage);
		}
	}
	
	/**
	 * Builds the manager around one listener whose fields hold per-run counters; the controller
	 * given here is also captured for error events, so a different controller needs a new manager,
	 * which resetRecognizer creates.
	 */
	private <T> void createSpeechRecognizerManager(RecognizerController<T> recognizer, Context context)
	{
		if (mSpeechRecognizerManager == null)
		{
			mSpeechRecognizerManager = new SpeechRecognizerManager<>(recognizer, new ThreadedListener(new SpeechRecognizerManager.RecognitionListener()
			{
				// Per-run state, reset in onRecognitionStarted; -1 in the duration and ready-time
				// fields means not measured yet.
				Date mRecognitionSessionStarted;
				int mLastInitialSilenceDuration;
				int mLastNoiseDuration;
				boolean mReceivedNoiseEvents;
				boolean mNoiseDetectorHanged;
				boolean mResultDetected;
				boolean mSpeechDetected;
				boolean mNetworkDetected;
				boolean mHasSessionErrors;
				boolean mInvalidSessionDetected;
				boolean mAutoStopped;
				boolean mManuallyCompleted;
				int mRecognitionStartedTimes;
				int mKeyPhraseDetectorStartedTimes;
				private long mReadyTime;
				// Holds the CompleteRecognition subscription of the running run;
				// onRecognitionStopped clears it so subscriptions do not pile up across runs.
				final io.reactivex.disposables.CompositeDisposable mClearOnStopDisposable = new io.reactivex.disposables.CompositeDisposable();
				
				// Measures time from the first onReady of the run to this noise event. For
				// example, noise 1200 ms after ready sets mLastNoiseDuration to 1200 and, if
				// nothing was measured yet, mLastInitialSilenceDuration to 1200 as well. Before
				// any onReady nothing is measured.
				private void onNoiseDetected()
				{
					if (mReadyTime != -1)
					{
						mLastNoiseDuration = (int) (SystemClock.elapsedRealtime() - mReadyTime);
						// if no initial noise detected before first recognition, assume first noise duration as initial silence duration
						if (mLastInitialSilenceDuration == -1)
						{
							timber.log.Timber.d("onNoiseDetected: Speech recognition noise detected");
							mLastInitialSilenceDuration = mLastNoiseDuration;
						}
					}
				}
				
				@Override
				public void onRecognitionStarted()
				{
					timber.log.Timber.d("Speech recognition started");
					// Runs on the calling thread rather than posted, so started is true before any
					// posted result check of this run executes.
					started.setValue(true);
					mReceivedNoiseEvents = false;
					mNoiseDetectorHanged = false;
					mLastInitialSilenceDuration = -1;
					mLastNoiseDuration = -1;
					mReadyTime = -1;
					mRecognitionSessionStarted = null;
					mHasSessionErrors = false;
					mSpeechDetected = false;
					mNetworkDetected = false;
					mResultDetected = false;
					mAutoStopped = false;
					mManuallyCompleted = false;
					mInvalidSessionDetected = false;
					mKeyPhraseDetectorStartedTimes = 0;
					mRecognitionStartedTimes = 0;
					mManuallyCompleted = false;
					// Marks the run as manually completed if a CompleteRecognition event arrives
					// while it runs; the flag goes out with the final result.
					mClearOnStopDisposable.add(getBackend().events(CompleteRecognition.class).subscribe(command -> mManuallyCompleted = true));
					// Feeds an empty batch through onResult so the assumed text, if any, is
					// matched and shown before any speech; onStart keeps this batch from counting
					// as noise.
					onResult(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null, true, false);
				}
				
				@Override
				public void onNoise()
				{
					// Noise events prove the detector works, so onResult stops counting result
					// batches as noise until the next ready.
					mReceivedNoiseEvents = true;
					mNoiseDetectorHanged = false;
					onNoiseDetected();
				}
				
				// Final step of a run. The stored initial silence wins when positive, otherwise
				// the measured one is used; a positive stored noise duration is summed with
				// measured noise and initial silence, so stored 200, noise 300 and silence 100
				// report 600, while otherwise the measured noise alone is reported.
				@Override
				public void onRecognitionStopped()
				{
					timber.log.Timber.d("Speech recognition stopped");
					
					// Closes the session first, so onRecognitionSessionFinished reaches the host
					// before onRecognitionResult.
					finishRecognitionSession();
					
					// With no noise ever seen, the whole time since the first ready counts as
					// initial silence.
					if (mLastInitialSilenceDuration == -1 && mReadyTime != -1)
					{
						mLastInitialSilenceDuration = (int) (SystemClock.elapsedRealtime() - mReadyTime);
					}
					
					// results are not reported while warming up
					if (!warmingUp.get())
						mParams.onRecognitionResult(mLastMatchResult,
								mRecognitionDataToMerge.assumeRecognizedText,
								// if no initial noise detected before, assume all the time before first callback as initial silence
								mRecognitionDataToMerge.initialSilenceDuration <= 0 ? mLastInitialSilenceDuration : mRecognitionDataToMerge.initialSilenceDuration,
								mRecognitionDataToMerge.noiseDuration > 0 ? mRecognitionDataToMerge.noiseDuration + mLastNoiseDuration + mLastInitialSilenceDuration : mLastNoiseDuration,
								mSpeechDetected,
								mNetworkDetected,
								mResultDetected,
								mInvalidSessionDetected,
								mAutoStopped,
								mManuallyCompleted,
								mRecognitionStartedTimes,
								null);
					
					// Cleared only after the report, so a StopRequestHandler requester resumes
					// after the host already has the result.
					started.setValue(false);
					
					// getAndSet ends the warm-up and sends its completion event only once,
					// carrying whether the warm-up hit an error.
					if (warmingUp.getAndSet(false))
					{
						sendEvent(new RecognitionWarmingUpCompletedEvent(mHasSessionErrors));
					}
					mClearOnStopDisposable.clear();
				}
				
				@Override
				public void onRecognitionSessionStopped()
				{
					timber.log.Timber.d("onRecognitionSessionStopped");
					finishRecognitionSession();
				}
				
				// Reports the session span only when onRecognitionSessionStarted opened one, then
				// resets it, so the stop and session-stop callbacks together report each session a
				// single time.
				private void finishRecognitionSession()
				{
					if (warmingUp.get())
					{
						// skip if warming up
						return;
					}
					if (mRecognitionSessionStarted != null)
					{
						mParams.onRecognitionSessionFinished(mRecognitionSessionStarted, new Date(), mHasSessionErrors, mSpeechRecognizerManager.getRecognizer());
						
						mRecognitionSessionStarted = null;
						mHasSessionErrors = false;
					}
				}
				
				@Override
				public void onRecognitionFailed()
				{
					timber.log.Timber.w("On speech recognition failed");
					// A failed run drops the last match, so the final report carries null unless
					// later results set it again.
					mLastMatchResult = null;
					mHasSessionErrors = true;
					if (warmingUp.get())
						return;
					
					sendEvent(new SpeechRecognitionErrorEvent(mNetworkDetected, mContext.getString(Strings.speech_recognition_failed), RecognizerError.RECOGNITION_FAIL, recognizer));
				}
				
				@Override
				public void onRecognitionSessionStarted()
				{
					timber.log.Timber.d("onRecognitionSessionStarted");
					mRecognitionSessionStarted = new Date();
					// Counts sessions within one run; the number is reported with the final
					// result.
					mRecognitionStartedTimes++;
				}
				
				
				@Override
				public void onSpeechDetected()
				{
					timber.log.Timber.d("onSpeechDetected() called");
					mSpeechDetected = true;
				}
				
				@Override
				public void onNetworkDetected()
				{
					timber.log.Timber.d("onNetworkDetected() called");
					mNetworkDetected = true;
				}
				
				@Override
				public void onError(final String errorDescription, RecognizerError recognizerError)
				{
					timber.log.Timber.d("On speech recognition error: %s %s", errorDescription, recognizerError);
					// During warm-up an error deactivates the recognizer and sends no event;
					// otherwise the error event carries the controller captured when the manager
					// was built.
					mHasSessionErrors = true;
					if (warmingUp.get())
					{
						setRecognizerActive(false);
					}
					else sendEvent(new SpeechRecognitionErrorEvent(mNetworkDetected, errorDescription, recognizerError, recognizer));
				}
				
				@Override
				public void onKeyPhraseDetectionStarted()
				{
					timber.log.Timber.d("onKeyPhraseDetectionStarted() called");
					mKeyPhraseDetectorStartedTimes++;
					// Counts detection starts per run and sends the count with the manager's
					// detection state and the key-phrase flag.
					sendEvent(new RecognitionKeyPhraseDetectionStartedEvent(mSpeechRecognizerManager.getKeyPhraseDetectionState(), mStartRecognitionFromKeyPhraseDetection, mKeyPhraseDetectorStartedTimes));
				}
				
				@Override
				public void onBusy()
				{
					timber.log.Timber.d("Speech recognition busy");
					if (warmingUp.get())
						return;
					mParams.onRecognitionBusy();
				}
				
				@Override
				public void onResults(
						List<List<String>> listening,
						List<List<String>> alternatives,
						List<Pair<List<SpeechRecognitionUtils.RecognitionResult>, List<SpeechRecognitionUtils.RecognitionResult>>> source,
						RecognitionResultCache actionSource)
				{
					// Recognizer batches are merged with the assumed text unless the run is for
					// typed text, where doNotAppendAssumeRecognizedText is set.
					onResult(listening, alternatives, source, actionSource, false, mRecognitionDataToMerge.doNotAppendAssumeRecognizedText);
				}
				
				@Override
				public void onKeyPhraseDetectionStopped()
				{
					timber.log.Timber.d("onKeyPhraseDetectionStopped() called");
					sendEvent(new RecognitionKeyPhraseDetectionStoppedEvent());
				}
				
				@Override
				public void onResultDetected()
				{
					timber.log.Timber.d("onResultDetected() called");
					mResultDetected = true;
				}
				
				// Runs on the thread that delivered the results: it merges the assumed text,
				// matches against mExpectedTextVariations and decides on auto-stop there, then
				// posts the state update and host notification to the lesson thread, where they
				// are dropped if started has fallen meanwhile.
				public void onResult(final List<List<String>> listening,
				                     final List<List<String>> alternatives,
				                     final List<Pair<List<SpeechRecognitionUtils.RecognitionResult>, List<SpeechRecognitionUtils.RecognitionResult>>> source,
				                     final RecognitionResultCache actionSource,
				                     final boolean onStart,
				                     boolean onlyAlternativesAndTarget)
				{
					timber.log.Timber.d("onResult: On speech recognition results received");
					if (warmingUp.get())
					{
						// skip if warming up
						return;
					}
					
					// Noise time comes from noise events when they arrive; without them each
					// result batch is treated as a noise event, and the hang is logged once until
					// the next noise or ready event.
					if (onStart || mReceivedNoiseEvents)
					{
						// already counted by a number of onNoiseDetected calls
					} else
					{
						if (!mNoiseDetectorHanged)
						{
							mNoiseDetectorHanged = true;
							timber.log.Timber.w("onResult: onNoiseDetected hang");
						}
						// count noise detection when noise detector hangs
						onNoiseDetected();
					}
					
					final long time = System.currentTimeMillis();
					
					List<List<String>> listeningFinal;
					if (!onlyAlternativesAndTarget && !TextUtils.isEmpty(mRecognitionDataToMerge.assumeRecognizedText))
					{
						List<String> assumedAlternativeAppended = new ArrayList<>();
						if (listening.isEmpty() && alternatives.isEmpty()
								|| WordMatcher.tokenize(mRecognitionDataToMerge.assumeRecognizedText).length > 0)
						{
							// the assumed text is put in front of the recognized variants
							assumedAlternativeAppended.add(mRecognitionDataToMerge.assumeRecognizedText);
							
							if (listening.isEmpty())
								listeningFinal = new ArrayList<>();
							else listeningFinal = new ArrayList<>(listening);
							listeningFinal.add(0, assumedAlternativeAppended);
						} else
						{
							listeningFinal = listening;
						}
					} else
					{
						listeningFinal = listening;
					}
					
					List<String> expectedTextVariations = mExpectedTextVariations;
					String[] listeningPhrase = expectedTextVariations.toArray(new String[expectedTextVariations.size()]);
					
					// With no expected texts only the alternatives are matched against an empty
					// target; expected texts with nothing heard give an empty zero-score match;
					// otherwise the best combined match is computed with a check that turns true
					// once started is false.
					MatchResult result = listeningPhrase.length > 0 ?
							listeningFinal.isEmpty() && alternatives.isEmpty() ?
									new MatchResult(0, "", "", "", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList())
									: SpeechRecognitionUtils.getBestMatchedCombinedResult(listeningPhrase, listeningFinal, alternatives, false, true, ReplacementMode.IGNORE_IF_EMPTY_TARGET, actionSource, actionSource != null, mRecognitionAlternativesDictionary, () -> !started.getValue())
							: SpeechRecognitionUtils.matchSingleAlternative("", alternatives, true, false, null);
					
					long executionTime = System.currentTimeMillis() - time;
					
					// Early stop needs all of: a result, a user-answer content type, the stop mode
					// judging the match sufficient, and the meaningful text judged good.
					final boolean stopRecognition =
							result != null && mUserAnswer && SpeechRecognitionUtils.shouldStopRecognition(result, mRecognitionStopMode, true, mRecognitionAlternativesDictionary)
									&& SpeechRecognitionUtils.isMeaningfulTextGood(result, true, true, mRecognitionAlternativesDictionary);
					final MatchResult finalResult = result;
					final List<List<String>> finalListeningFinal = listeningFinal;
					// Posted so mLastMatchResult and the host see results in order on the lesson
					// thread, together with the other posted callbacks.
					mLessonThreadHandler.post(() ->
					{
						if (started.getValue())
						{
							// Before an auto-stop, or when this batch itself triggers it, the
							// newest match replaces the last one. After an auto-stop, later
							// batches replace it only with a higher score, so a stored 70 stays
							// over a late 55 or an empty result.
							if (!mAutoStopped || stopRecognition)
							{
								mLastMatchResult = finalResult;
							}
							// avoid losing good results with alternatives in favor of empty results coming at the end
							else if (mLastMatchResult != null && finalResult != null && finalResult.score > mLastMatchResult.score)
							{
								mLastMatchResult = finalResult;
							}
							
							timber.log.Timber.d("onResult: executionTime=%dms; matchResult=%s", System.currentTimeMillis() - time, finalResult);
							// The logged total includes the wait in the handler queue, while
							// analytics receive only the matching time measured before posting.
							if (System.currentTimeMillis() - time > 1000)
							{
								Analytics.trackExecutionTime("RecognizeActionManager", "onResult", executionTime);
							}
							
							mParams.onIntermediateResult(finalListeningFinal, alternatives, mLastMatchResult, mRecognitionDataToMerge.assumeRecognizedText);
							if (stopRecognition)
							{
								timber.log.Timber.d("onResult: recognition stop condition has been detected, requesting stop");
								// Set before requestStop so batches arriving during the stop keep
								// the better stored match.
								mAutoStopped = true;
								mSpeechRecognizerManager.requestStop();
							}
						} else
						{
							timber.log.Timber.w("onResult: skipped, executionTime=%dms; matchResult=%s", System.currentTimeMillis() - time, mLastMatchResult);
							if (System.currentTimeMillis() - time > 1000)
							{
								Analytics.trackExecutionTime("RecognizeActionManager", "onResult.skipped", executionTime);
							}
						}
					});
				}
				
				@Override
				public void onReady()
				{
					timber.log.Timber.d("Speech recognition ready");
					// Only the first ready of a run sets the reference time, so noise and silence
					// durations are measured from it across every session of the run.
					if (mReadyTime == -1)
					{
						mReadyTime = SystemClock.elapsedRealtime();
					}
					mReceivedNoiseEvents = false;
					mNoiseDetectorHanged = false;
					if (warmingUp.get())
						return;
					mParams.onRecognitionReady();
				}
			}), context);
		}
	}
	
	/**
	 * Marks recognition as running and asks the backend to invalidate the recognizer for this
	 * content type; recognizePhrase takes this path when the session has expired or the controller
	 * needs recreating.
	 */
	public void startRecognition(ContentType contentType)
	{
		started.setValue(true);
		requestIgnoreResult(new InvalidateRecognizer(contentType));
	}
	
	/**
	 * Stops currently running recognition process
	 */
	public void stopRecognition()
	{
		// Goes through the manager's inactive state; with no manager it does nothing.
		setRecognizerActive(false);
	}
	
	/**
	 * Reports a result built from an earlier recognition with one alternative part swapped in. The
	 * flags go to findAlternativeRecognitionHistory, and the first alternative part of its answer
	 * is applied: its original span inside the generated alternative text is replaced by the
	 * part's target text and wildcards are stripped.
	 */
	public void repeatRecognitionResultSkipAlternative2(
			PhraseTheme phrase,
			ContentType contentType,
			boolean skipFailedResults,
			boolean skipEmptyResults,
			final boolean startSearchWithCurrentPhrase,
			final boolean regardPreviousRecognitionDataUsage,
			final boolean requireNoGrammarAndSpelling,
			final boolean allowMakingOriginalTextOptional,
			boolean useInnerExtraTargetTextAsOptionalAlternative)
	{
		timber.log.Timber.d("repeatRecognitionResultSkipAlternative() called with: phrase = %s; contentType = %s; skipFailResults = %b; skipEmptyResults = %b; " +
						"allowPhraseChange = %b; allowPreviousRecognitionDataUsage = %b; strict = %b; allowMakingOriginalTextOptional = %b; useInnerExtraTargetTextAsOptionalAlternative = %b",
				PhraseTheme.shortStringOf(phrase),
				contentType,
				skipFailedResults,
				skipEmptyResults,
				startSearchWithCurrentPhrase,
				regardPreviousRecognitionDataUsage,
				requireNoGrammarAndSpelling,
				allowMakingOriginalTextOptional,
				useInnerExtraTargetTextAsOptionalAlternative);
		RecognitionHistory recognitionHistoryData = mParams.findAlternativeRecognitionHistory(phrase, contentType, skipFailedResults, skipEmptyResults, startSearchWithCurrentPhrase, regardPreviousRecognitionDataUsage, requireNoGrammarAndSpelling, allowMakingOriginalTextOptional, useInnerExtraTargetTextAsOptionalAlternative);
		AdvancedRecognitionData lastAdvancedRecognitionData = recognitionHistoryData.lastAdvancedRecognitionData;
		PhraseResult.RecognitionData previousRecognitionResult = lastAdvancedRecognitionData.recognitionData;
		String modifiedText = previousRecognitionResult.recognizedText;
		PhraseTheme modifiedPhrase = lastAdvancedRecognitionData.phrase;
		AlternativePart skipAlternativePart = recognitionHistoryData.alternativeInfo.alternativeParts.get(0);
		String alternativeText = recognitionHistoryData.alternativeInfo.generatedAlternativeText;
		TextMatch match = skipAlternativePart.originalPart;
		String result = WordMatcher.stripWildcards(WordMatcher.replaceTextRange(alternativeText, match.startIndex, match.endIndex, skipAlternativePart.targetPart.matchedText));
		// The new text is matched against the original that matchText pairs with it, then matched
		// again with the content type's dictionary.
		MatchResult resultMatchResult = WordMatcher.matchTextWithDictionary(mParams.matchText(result, contentType, modifiedPhrase, true).original, result, mParams.getDictionary(contentType));
		mLastMatchResult = resultMatchResult;
		// The score never drops below the earlier confidence: a new 60 against a stored 75 reports
		// 75.
		mLastMatchResult.score = Math.max(mLastMatchResult.score, previousRecognitionResult.confidenceScore);
		// Reported with saving skipped, carrying the earlier durations and recording file.
		mParams.onRecognitionResult(mLastMatchResult,
				result,
				previousRecognitionResult.initialSilenceDuration,
				previousRecognitionResult.noiseDuration,
				false,
				false,
				true,
				false,
				false,
				false,
				0,
				previousRecognitionResult.recordingFile);
	}
	
	/**
	 * Rebuilds the match for the stored result of this content type: the recognized text is
	 * normalized against the original with the dictionary before matching, and the stored
	 * auto-recognized text, durations and recording are reported with saving skipped.
	 */
	public void repeatRecordedResult(PhraseTheme phraseTheme, ContentType contentType)
	{
		PhraseResult updatedPhraseResult = mParams.getPhraseResult(phraseTheme, true);
		PhraseResult.RecognitionData rawRecognitionData = updatedPhraseResult.getRecognitionData(contentType);
		RelatedItemsDictionary dictionary = mParams.getDictionary(contentType);
		mParams.onRecognitionResult(WordMatcher.matchTextWithDictionary(rawRecognitionData.originalText, SpeechRecognitionUtils.normalizeMeaningfulText(rawRecognitionData.originalText, rawRecognitionData.recognizedText, dictionary), dictionary),
				rawRecognitionData.autoRecognizedText,
				rawRecognitionData.initialSilenceDuration,
				rawRecognitionData.noiseDuration,
				false,
				false,
				true,
				false,
				false,
				false,
				0,
				rawRecognitionData.recordingFile);
	}
	
	/**
	 * Releases the manager and drops pending lesson-thread posts but keeps the reference; callers
	 * set mSpeechRecognizerManager to null themselves.
	 */
	private void releaseRecognizer()
	{
		if (mSpeechRecognizerManager != null)
		{
			mSpeechRecognizerManager.release();
		}
		if (mLessonThreadHandler != null)
		{
			mLessonThreadHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Creates new speech recognizer and restarts recognition process
	 *
	 * @param resetRecognition should recognition be destroyed and recreated as well
	 */
	public <T> void resetRecognizer(RecognizerController<T> recognizer, boolean resetRecognition, Context context)
	{
		// A rebuild is needed when asked for, when no manager exists, or when the given controller
		// is not equal to the manager's current one.
		boolean recognitionInitFailed = resetRecognition || mSpeechRecognizerManager == null;
		if (!recognitionInitFailed && mSpeechRecognizerManager != null)
		{
			if (!recognizer.equals(mSpeechRecognizerManager.getRecognizer()))
				recognitionInitFailed = true;
		}
		
		if (recognitionInitFailed)
		{
			// Results still queued on the lesson thread are dropped along with the old manager,
			// and started is cleared only when a manager existed.
			if (mSpeechRecognizerManager != null)
			{
				mSpeechRecognizerManager.release();
				mSpeechRecognizerManager = null;
				started.setValue(false);
			}
			if (mLessonThreadHandler != null)
			{
				mLessonThreadHandler.removeCallbacksAndMessages(null);
			}
			createSpeechRecognizerManager(recognizer, context);
		}
	}
	
	/**
	 * Transform the response to showable text for user answer
	 *
	 */
	
	public WordSuggestion buildAnswerData(PhraseTheme phraseTheme, ContentType contentType)
	{
		// Uses the latest stored recognition of this content type; with none, or none with text,
		// the answer is empty and compared against the phrase's own text.
		PhraseResult phraseResult = mParams.getPhraseResult(phraseTheme, false);
		PhraseResult.RecognitionData response = phraseResult.findRecognitionData(contentType, true);
		String modifiedResponse = response != null && response.recognizedText != null ? response.recognizedText : "";
		String originalText;
		if (TextUtils.isEmpty(modifiedResponse))
		{
			originalText = phraseTheme.getContent(contentType).text;
		} else
		{
			// With an answer, the text compared against is the original matchText pairs with that
			// answer rather than the phrase text.
			originalText = mParams.matchText(modifiedResponse, contentType, phraseTheme, true).original;
		}
		// Builds the suggestion from that original and the answer, strict per phrase, using the
		// content type's dictionary.
		return WordMatcher.getOperationalSuggestion2(
				originalText,
				modifiedResponse,
				mParams.isStrict(phraseTheme),
				true,
				mParams.getDictionary(contentType));
	}
	
	/**
	 * Builds the recognition data holding the text assumed as already recognized
	 *
	 * @param phraseTheme corresponding action provider
	 */
	private RecognitionData calculateAssumeRecognizedText(PhraseTheme phraseTheme, ContentType contentType)
	{
		// Starts from the phrase text as related original; the operational suggestion and combined
		// cases below may replace it. With no phrase or no content, the built data has every field
		// empty.
		RecognitionData.Builder builder = new RecognitionData.Builder();
		TimedText mainResponse = phraseTheme == null ? null : phraseTheme.getContent(contentType);
		if (mainResponse != null)
		{
			builder.setRelatedOriginalText(mainResponse.text);
			// For an unfinished answer the words already given become the assumed text; if the
			// answer had extra words, nothing is assumed.
			if (!mParams.isAnswerComplete(phraseTheme) && (contentType == FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN || contentType == FeedbackType.OPERATIONAL_SUGGESTION_NATIVE))
			{
				// if user answer was unfinished, extract recognized text in previous actions
				WordSuggestion answerData = buildAnswerData(phraseTheme, contentType);
				builder.setRelatedOriginalText(answerData.originalText);
				builder.setAssumeRecognizedText(answerData.targetHadExtraWords ? null : StringUtils.normalize(WordMatcher.stripWildcards(answerData.start)));
			}
			
			// For combined types, a stored result marked failed with confidence -1, as
			// adjustLastRecognitionResultFailed writes it, supplies the assumed text and its
			// durations, overriding the choice above.
			if (ArrayUtils.contains(contentType,
					new ContentType[]{FeedbackType.COMBINED_FOREIGN,
					FeedbackType.COMBINED_NATIVE,
					FeedbackType.COMBINED_TRAINING_FOREIGN,
					FeedbackType.COMBINED_TRAINING_NATIVE,
					FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN,
					FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE}))
			{
				// combined content types reuse the data of a failed previous recognition
				PhraseResult actionPhraseResult = mParams.getPhraseResult(phraseTheme, false);
				PhraseResult.RecognitionData data = actionPhraseResult.getRecognitionData(contentType);
				if (data != null && data.confidenceScore == -1)
				{
					builder.setRelatedOriginalText(data.originalText);
					builder.setAssumeRecognizedText(data.recognizedText);
					builder.setInitialSilenceDuration(data.initialSilenceDuration);
					builder.setNoiseDuration(data.noiseDuration);
				}
			}
		}
		
		RecognitionData recognitionData = builder.build();
		timber.log.Timber.d("calculateAssumeRecognizedText: %s", recognitionData);
		return recognitionData;
	}
	
	/**
	 * Matches a phrase with recognition result in normal mode<br/>
	 * Warning: result is valid only before starting another recognition<br/>
	 *
	 * @param phraseTheme current action provider
	 * @param contentType content type used for recognition result
	 * @return result of recognition with confidence score 0
	 */
	public MatchResult calculateMatchResult(PhraseTheme phraseTheme, ContentType contentType)
	{
		// Also sets mRecognitionDataToMerge, which reportMatchResult reads right after, so the two
		// steps must stay in this order.
		mRecognitionDataToMerge = calculateAssumeRecognizedText(phraseTheme, contentType);
		if (TextUtils.isEmpty(mRecognitionDataToMerge.assumeRecognizedText))
			mRecognitionDataToMerge = mRecognitionDataToMerge.withAssumeRecognizedText(mDefaultAssumeRecognizedText);
		// Null or token-free assumed text gives a zero match built directly from the stored texts,
		// with null turned into empty strings.
		if (mRecognitionDataToMerge.assumeRecognizedText == null || WordMatcher.tokenize(mRecognitionDataToMerge.assumeRecognizedText).length == 0)
		{
			mLastMatchResult = new MatchResult(0,
					StringUtils.nullToEmpty(mRecognitionDataToMerge.relatedOriginalText),
					StringUtils.nullToEmpty(mRecognitionDataToMerge.assumeRecognizedText),
					StringUtils.nullToEmpty(mRecognitionDataToMerge.assumeRecognizedText),
					Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
		} else
		{
			mLastMatchResult = mParams.matchText(mRecognitionDataToMerge.assumeRecognizedText, contentType, phraseTheme, true);
		}
		// Forced to 0 even when matchText scored the assumed text as a full match.
		mLastMatchResult.score = 0;
		return mLastMatchResult;
	}
	
	/**
	 * Returns null after onStart, getChildren or a failed run until a new result is stored.
	 */
	public MatchResult getLastMatchResult()
	{
		return mLastMatchResult;
	}
	
	/**
	 * Matches a phrase with recognition result in typed mode
	 *
	 * @param phraseTheme previous action provider with controller answer
	 * @param contentType type for current controller action
	 * @return result of recognition with confidence score 0
	 */
	public MatchResult calculateTypedMatchResult(PhraseTheme phraseTheme, ContentType contentType)
	{
		// Takes the typed answer from buildAnswerData, strips wildcards and normalizes it, then
		// matches it against the original that matchText pairs with it.
		String normalizedAnswer = StringUtils.normalize(WordMatcher.stripWildcards(buildAnswerData(phraseTheme, contentType).getText(true)));
		mLastMatchResult = WordMatcher.matchTextWithDictionary(mParams.matchText(normalizedAnswer, contentType, phraseTheme, true).original, normalizedAnswer, mParams.getDictionary(contentType));
		mLastMatchResult.score = 0;
		return mLastMatchResult;
	}
	
	/**
	 * Calculates the match result in normal mode and reports it as the recognition result
	 */
	public void reportMatchResult(PhraseTheme phraseTheme, ContentType contentType)
	{
		// calculateMatchResult already stores the result; mRecognitionDataToMerge then holds the
		// assumed text it just chose, which is reported as recognized with zero durations and
		// saving skipped.
		MatchResult matchResult = mLastMatchResult = calculateMatchResult(phraseTheme, contentType);
		mParams.onRecognitionResult(matchResult, mRecognitionDataToMerge.assumeRecognizedText, 0, 0, false, false, true, false, false, false, 0, null);
	}
	
	/**
	 * Calculates the match result in typed mode and reports it as the recognition result
	 */
	public void reportTypedMatchResult(PhraseTheme phraseTheme, ContentType contentType)
	{
		// Reports the typed match with its target as the recognized text.
		MatchResult matchResult = calculateTypedMatchResult(phraseTheme, contentType);
		mLastMatchResult = matchResult;
		mParams.onRecognitionResult(matchResult, matchResult.target, 0, 0, false, false, true, false, false, false, 0, null);
	}
	
	/**
	 * Reports the phrase's own text as the recognition result
	 */
	public void reportOriginalTextResult(PhraseTheme phraseTheme, ContentType contentType)
	{
		// The normalized phrase text serves as both the original and the recognized text of the
		// match.
		String text = StringUtils.normalize(phraseTheme.getContent(contentType).text);
		TextVariations[] tokens = WordMatcher.tokenize(text);
		MatchResult matchResult = WordMatcher.matchTokens(text, tokens, text);
		mLastMatchResult = matchResult;
		mParams.onRecognitionResult(matchResult, matchResult.target, 0, 0, false, false, true, false, false, false, 0, null);
	}
	
	/**
	 * Alters last recognition result after user correction
	 *
	 * @param phraseTheme corresponding action provider
	 * @param contentType type for last recognition
	 * @param failed      whether the recognition is marked as failed
	 */
	public void adjustLastRecognitionResultFailed(PhraseTheme phraseTheme, ContentType contentType, boolean failed)
	{
		timber.log.Timber.d("adjustLastRecognitionResultFailed: contentType=%s; failed=%b; phrase=%s", contentType, failed, phraseTheme);
		// The stored data for this content type is expected to exist; its match is recomputed from
		// the stored original and recognized texts.
		PhraseResult updatedPhraseResult = mParams.getPhraseResult(phraseTheme, true);
		PhraseResult.RecognitionData recognitionData = updatedPhraseResult.getRecognitionData(contentType);
		// No recognized text gives an empty zero match.
		if (recognitionData.recognizedText == null)
		{
			mLastMatchResult = new MatchResult(0, "", "", "", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
		} else
		{
			// Typed text drops wildcards on both sides and uses no dictionary, so only minimal
			// variations match.
			if (recognitionData.actionType == ActionType.TYPE_TEXT)
			{
				// try to match minimal variations
				mLastMatchResult = WordMatcher.matchTextWithDictionary(WordMatcher.stripWildcards(recognitionData.originalText), WordMatcher.stripWildcards(recognitionData.recognizedText), null);
			} else
			{
				mLastMatchResult = WordMatcher.matchTextWithDictionary(recognitionData.originalText, WordMatcher.stripWildcards(recognitionData.recognizedText), mParams.getDictionary(contentType));
			}
		}
		// A blank original with no matched words counts as no answer at all and scores 0.
		if (StringUtils.isBlank(mLastMatchResult.original) && mLastMatchResult.hasNoMatchedWords())
		{
			mLastMatchResult.score = 0;
		}
		PhraseResult.RecognitionData newRecognitionData;
		// Failed marks the data with confidence -1, which calculateAssumeRecognizedText and
		// repeatRecognitionResult2 treat as a failed result; otherwise the recomputed score is
		// stored.
		if (failed)
		{
			PhraseResult.RecognitionData.Builder builder = new PhraseResult.RecognitionData.Builder(recognitionData);
			builder.setConfidenceScore(-1);
			newRecognitionData = builder.build();
		} else
		{
			PhraseResult.RecognitionData.Builder builder = new PhraseResult.RecognitionData.Builder(recognitionData);
			builder.setConfidenceScore(mLastMatchResult.score);
			newRecognitionData = builder.build();
		}
		// The new data replaces the old entry in the phrase result before the host is told.
		updatedPhraseResult.replaceRecognitionData2(recognitionData, newRecognitionData);
		mParams.onRecognitionDataAdjusted(phraseTheme, contentType, newRecognitionData, mLastMatchResult);
	}
	
	/**
	 * Reports an earlier stored result again as the current one. The skip flags select which
	 * stored result findPreviousRecognitionData returns; reapplyMatch rematches its text against
	 * that phrase, otherwise the stored texts are matched directly, and the score is then clamped
	 * into the given range.
	 */
	public void repeatRecognitionResult2(final PhraseTheme phraseTheme, 
	                                    ContentType contentType, 
	                                    final boolean skipFailedResults,
	                                    final boolean skipNotFullyMatchedResults,
	                                    final boolean skipEmptyResults,
	                                    final boolean startSearchWithCurrentPhrase,
	                                    final boolean reapplyMatch,
	                                    final int minimalConfidenceScore, final int maximalConfidenceScore)
	{
		timber.log.Timber.d(
				"repeatRecognitionResult() called with: phrase = %s; contentType = %s; skipFailResults = %b; skipNotFullyMatchedResults = %b; " +
						"skipEmptyResults = %b; allowPhraseChange = %b; recalculateResult = %b; minimumConfidenceScoreInCalculatedResult = %d; maximumConfidenceScoreInCalculatedResult = %d",
				PhraseTheme.shortStringOf(phraseTheme), 
				contentType, 
				skipFailedResults,
				skipNotFullyMatchedResults,
				skipEmptyResults,
				startSearchWithCurrentPhrase,
				reapplyMatch,
				minimalConfidenceScore, maximalConfidenceScore);
		
		// Repeat index 0 and null action types are passed to the search.
		Pair<PhraseTheme, PhraseResult.RecognitionData> previousRecognitionData = mParams.findPreviousRecognitionData(
				phraseTheme,
				contentType,
				skipFailedResults,
				skipNotFullyMatchedResults,
				skipEmptyResults,
				startSearchWithCurrentPhrase,
				0,
				null);
		
		PhraseTheme modifiedPhrase;
		PhraseResult.RecognitionData previousRecognitionResult;
		
		if (previousRecognitionData != null)
		{
			modifiedPhrase = previousRecognitionData.first;
			previousRecognitionResult = previousRecognitionData.second;
		} else
		{
			// Without a stored result the current phrase is kept and the match below is empty.
			modifiedPhrase = phraseTheme;
			previousRecognitionResult = null;
		}
		
		String modifiedText;
		if (previousRecognitionResult == null || (modifiedText = previousRecognitionResult.recognizedText) == null)
		{
			mLastMatchResult = new MatchResult(0, "", "", "", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
		} else
		{
			if (reapplyMatch)
			{
				// Rematching uses the phrase where the stored result was found, which may differ
				// from the current one.
				mLastMatchResult = mParams.matchText(modifiedText, contentType, modifiedPhrase, false);
			} else
			{
				if (previousRecognitionResult.actionType == ActionType.TYPE_TEXT)
				{
					// try to match minimal variations
					mLastMatchResult = WordMatcher.matchTextWithDictionary(WordMatcher.stripWildcards(previousRecognitionResult.originalText), WordMatcher.stripWildcards(previousRecognitionResult.recognizedText), null);
				} else
				{
					mLastMatchResult = WordMatcher.matchTextWithDictionary(previousRecognitionResult.originalText, WordMatcher.stripWildcards(modifiedText), mParams.getDictionary(contentType));
				}
			}
		}
		
		// No previous data found counts as no sensible result too.
		if (StringUtils.isBlank(mLastMatchResult.original) && mLastMatchResult.hasNoMatchedWords() && (previousRecognitionResult == null || previousRecognitionResult.confidenceScore == -1))
		{
			// mark text without any sensible result as FAIL
			mLastMatchResult.score = 0;
		}
		
		// Clamped into [min, max]: with 30 and 80, a score of 95 becomes 80 and 10 becomes 30, so
		// a zero set above for a failed result rises to 30 as well.
		mLastMatchResult.score = Math.max(minimalConfidenceScore, mLastMatchResult.score);
		mLastMatchResult.score = Math.min(maximalConfidenceScore, mLastMatchResult.score);
		
		if (previousRecognitionResult == null)
		{
			// With no stored result, null text and zero durations are reported with saving
			// skipped.
			mParams.onRecognitionResult(mLastMatchResult, previousRecognitionResult != null ? previousRecognitionResult.autoRecognizedText : null, 0, 0, false, false, true, false, false, false, 0, null);
		} else
		{
			// Otherwise the stored speech flag, manual-completion flag, durations and recording go
			// out with the new match, again with saving skipped.
			mParams.onRecognitionResult(mLastMatchResult,
					previousRecognitionResult.autoRecognizedText,
					previousRecognitionResult.initialSilenceDuration,
					previousRecognitionResult.noiseDuration,
					previousRecognitionResult.speechDetected,
					false,
					true,
					false,
					false,
					previousRecognitionResult.manuallyCompleted,
					0,
					previousRecognitionResult.recordingFile);
		}
	}
	
	/**
	 * Does nothing until a manager exists; stopRecognition passes false here.
	 */
	public void setRecognizerActive(boolean active)
	{
		if (mSpeechRecognizerManager != null)
		{
			mSpeechRecognizerManager.setActive(active);
		}
	}
	
	public void warmUpForLanguage(String language)
	{
		timber.log.Timber.d("warmUpForLanguage: language = %1$s", language);
		// Needs a manager; setData creates one before calling this.
		boolean prefersEffectiveWarmUp = mSpeechRecognizerManager.getRecognizer().prefersWarmUp();
		
		if (prefersEffectiveWarmUp)
		{
			// warm up only if warm up is necessary
			warmingUp.set(true);
			// A short run with no expected texts, 500 ms silence and listening limits and a
			// reactivation stream that never emits; its results are dropped while warmingUp is
			// set, and onRecognitionStopped ends the warm-up.
			mSpeechRecognizerManager.startRecognition(new String[0], new ArrayList<>(), 500L, 500L, mMaxSilenceNoiseLevel, mMaxSilenceNoiseLevelForVoiceActivation, 500L, language, 10, MessageAccessor.getMessage(PromptId.SETTINGS_KEY_PHRASE), false, null, null, null, null, mParams.getAudioPlayer(), rx.Observable.never(), null);
		} else
		{
			// otherwise, treat warm up as completed
			sendEvent(new RecognitionWarmingUpCompletedEvent(true));
		}
	}
	
	/**
	 * Resets the instance: releases and drops the manager and clears the silence level, languages,
	 * started, last match, merge data and expected texts.
	 */
	@Override
	public void getChildren()
	{
		super.getChildren();
		releaseRecognizer();
		mSpeechRecognizerManager = null;
		mMaxSilenceNoiseLevel = 0;
		mLanguageMap.clear();
		started.setValue(false);
		mLastMatchResult = null;
		mRecognitionDataToMerge = null;
		mExpectedTextVariations.clear();
	}
	
	@Override
	public void actionTransform()
	{
		// The manager is released before the superclass step runs.
		releaseRecognizer();
		mSpeechRecognizerManager = null;
		super.actionTransform();
	}
	
	/**
	 * Carries state from previous to next. Full states hand over a clone of the manager, the
	 * silence level, key-phrase flag, language map and started value; in every state the last
	 * match, user-answer flag, merge data and expected texts are copied. With no previous instance
	 * only the superclass copy runs.
	 */
	@Override
	public void copyState(PhraseRecognizer previous, PhraseRecognizer next, ControllerState state) {
		super.copyState(previous, next, state);
		
		if (previous == null)
			return;
		
		if (state.isOneOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
			// Releases the manager this instance holds before next takes a clone of the previous
			// one.
			releaseRecognizer();
			next.mSpeechRecognizerManager = previous.mSpeechRecognizerManager == null ? null : previous.mSpeechRecognizerManager.clone();
			next.mMaxSilenceNoiseLevel = previous.mMaxSilenceNoiseLevel;
			next.mStartRecognitionFromKeyPhraseDetection = previous.mStartRecognitionFromKeyPhraseDetection;
			next.mLanguageMap.clear();
			next.mLanguageMap.putAll(previous.mLanguageMap);
			next.started.setValue(previous.started.getValue());
		}
		
		next.mLastMatchResult = previous.mLastMatchResult;
		next.mUserAnswer = previous.mUserAnswer;
		next.mRecognitionDataToMerge = previous.mRecognitionDataToMerge;
		next.mExpectedTextVariations.clear();
		next.mExpectedTextVariations.addAll(previous.mExpectedTextVariations);
	}
	
	/**
	 * Sets up and starts one recognition run. The action's first argument is the content type;
	 * expected texts, timing, language and prompts are derived from it and the session settings,
	 * and the manager starts listening with them. An expired session or a controller needing
	 * recreation takes the startRecognition path instead.
	 */
	public void recognizePhrase(PhraseTheme phrase, Action currentAction)
	{
		timber.log.Timber.d("recognizePhrase() called with: phrase = %s; action = %s", PhraseTheme.shortStringOf(phrase), currentAction);
		ContentType contentType = (ContentType) currentAction.getArguments().getFirst();
		
		TimedText actionData;
		long blessedRecognitionDurationMs;
		
		if (!mSpeechRecognizerManager.isSessionExpired(new Date(System.currentTimeMillis()))
				&& !mSpeechRecognizerManager.getRecognizer().requiresRecreation(mParams.isRecognizerResetRequested()))
		{
			// A fresh empty match, no merge data and an empty expected list replace the previous
			// run's before they are rebuilt below.
			mLastMatchResult = new MatchResult(0, "", "", "", Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
			mRecognitionDataToMerge = null;
			mExpectedTextVariations.clear();
			List<String> listeningVariations = new ArrayList<>();
			Set<String> listeningAlternatives = new HashSet<>();
			mUserAnswer = LessonPresenter.operationalSuggestionTypes.contains(contentType);
			// Blocking settings read; the ratio and silence limits taken here may be overridden
			// per content type below.
			PhraseSettings settings = (PhraseSettings) request(new GetLessonSessionState()).blockingGet();
			float listeningDurationRatio = RecognitionTimingUtils.getMaxListeningDurationRatio(settings);
			long maxSilenceStartDuration = RecognitionTimingUtils.getMaxSilenceStartDuration(settings, MAX_SILENCE_START_DURATION_UNSPECIFIED);
			long maxSilenceEndDuration = settings.sectionSettingsExtra.recognitionSettings.recognitionTimeoutSettings.maxSilenceIntermediateDuration;
			boolean contentTypeTraining = LessonPresenter.trainingTypes.contains(contentType);
			boolean actionTypeText = currentAction.matchesActionType(ActionType.TYPE_TEXT);
			// Program messages listen for commands: the duration comes from the learning settings
			// for the command type in the second argument, both silence limits become the full
			// duration, and each argument from index 2 on is a message whose text is expected.
			if (ContentTypeResolver.isProgramMessage(contentType))
			{
				blessedRecognitionDurationMs = mParams.getSettings().sectionSettingsExtra.learningSettings.getListeningDuration((CommandType) currentAction.getArguments().getSecond());
				maxSilenceStartDuration = MAX_SILENCE_START_DURATION_UNSPECIFIED;
				maxSilenceEndDuration = MAX_SILENCE_END_DURATION_UNSPECIFIED;
				for (int i = 2, count = currentAction.getArguments().size(); i < count; i++)
				{
					String variation = mParams.getMessageText((MessageType) currentAction.getArguments().get(i));
					mExpectedTextVariations.add(variation);
					listeningAlternatives.add(WordMatcher.stripWildcards(variation));
				}
			} else
			{
				if (contentType == FeedbackType.TRANSLATION || contentType == FeedbackType.EXPLANATION)
				{
					// For example, a ratio of 1.5 gives 22500 ms.
					blessedRecognitionDurationMs = (long) (listeningDurationRatio * TRANSLATION_STANDARD_RECOGNITION_DURATION);
				} else
				{
					actionData = phrase.getContent(contentType);
					// Training content expects only its own text without wildcards.
					if (contentTypeTraining)
					{
						mExpectedTextVariations.add(WordMatcher.stripWildcards(actionData.text));
					} else
					{
						for (RecognitionResult result : mParams.getExpectedResults(phrase, contentType, true, false))
						{
							// Typed text adds each expected text without wildcards and no
							// alternatives; spoken answers add the text, its stripped form as an
							// alternative, and every recognition alternative as an expected text.
							if (actionTypeText)
							{
								mExpectedTextVariations.add(WordMatcher.stripWildcards(result.text));
							} else
							{
								mExpectedTextVariations.add(result.text);
								listeningAlternatives.add(WordMatcher.stripWildcards(result.text));
								if (result.recognitionAlternatives != null)
								{
									for (BaseItem alternative : result.recognitionAlternatives)
									{
										mExpectedTextVariations.add(alternative.text);
									}
								}
							}
						}
					}
					// During new-material introduction the introduction timeouts replace both
					// silence limits and the ratio.
					if ((Boolean) request(new CheckHasOneOfFlag(VariableScope.GLOBAL, VariableScope.GLOBAL, TrainingTrigger.NEW_MATERIAL_INTRODUCTION)).blockingGet())
					{
						RecognitionTimeoutSettings introductionTimeoutSettings = settings.sectionSettingsExtra.introductionTimeoutSettings;
						maxSilenceStartDuration = introductionTimeoutSettings.maxSilenceStartDuration;
						maxSilenceEndDuration = introductionTimeoutSettings.maxSilenceIntermediateDuration;
						listeningDurationRatio = introductionTimeoutSettings.maxListeningDurationRatio;
					}
					// Listening time scales the content duration: 4000 ms at ratio 1.5 gives 6000
					// ms; a zero content duration falls back to the whole phrase duration.
					blessedRecognitionDurationMs = (long) (actionData.getDurationMs() * listeningDurationRatio);
					if (blessedRecognitionDurationMs == 0)
					{
						blessedRecognitionDurationMs = (long) (phrase.getDuration() * listeningDurationRatio);
					}
				}
			}
			String[] assumeRecognizedWords;
			mRecognitionDataToMerge = calculateAssumeRecognizedText(phrase, contentType);
			assumeRecognizedWords = mRecognitionDataToMerge.assumeRecognizedText == null ? null : StringUtils.splitWords(mRecognitionDataToMerge.assumeRecognizedText);
			// Training content and typed text match without a dictionary.
			mRecognitionAlternativesDictionary = contentTypeTraining || actionTypeText ? null : mParams.getDictionary(contentType);
			for (String originalListenVariation : mExpectedTextVariations)
			{
				if (!TextUtils.isEmpty(originalListenVariation))
				{
					String listenVariation = originalListenVariation;
					// For spoken answers with an assumed text, the assumed prefix is cut from each
					// expected text so the recognizer listens only for the rest.
					if (!StringUtils.isBlank(mRecognitionDataToMerge.assumeRecognizedText) && !actionTypeText)
					{
						TextVariations[] tokenizedListenVariations = WordMatcher.tokenizeWithDictionary(listenVariation, mRecognitionAlternativesDictionary);
						MatchResult matchResult = WordMatcher.runMatcher(listenVariation, tokenizedListenVariations, mRecognitionDataToMerge.assumeRecognizedText, assumeRecognizedWords, false, mRecognitionAlternativesDictionary);
						int lastAssumedMatchedWordIndex = -1;
						// Counts leading expected words matched in order by the assumed text:
						// indexes [0, 1, 3] stop at 1, so the text is cut after its second word;
						// [1, 2] leave -1 and nothing is cut.
						for (int i = 0; i < matchResult.matchedOriginalWordsIndexes.size() && i == matchResult.matchedOriginalWordsIndexes.get(i); i++)
						{
							lastAssumedMatchedWordIndex = i;
						}
						if (lastAssumedMatchedWordIndex != -1)
						{
							// cut the part of expected text which is already recognized
							listenVariation = listenVariation.substring(WordMatcher.getTokenEnd(listenVariation, tokenizedListenVariations, lastAssumedMatchedWordIndex));
						}
					}
					timber.log.Timber.d("recognizePhrase: expectedText: %1$s; stopTextVariation: %2$s", originalListenVariation, listenVariation);
					// An expected text fully covered by the assumed text leaves nothing to listen
					// for and is not added.
					if (!TextUtils.isEmpty(listenVariation))
					{
						listeningVariations.add(listenVariation);
					}
				}
			}
			// The default assumed text is applied only after the cutting, so it never shortens the
			// expected texts.
			String assumeRecognizedText = TextUtils.isEmpty(mRecognitionDataToMerge.assumeRecognizedText)
					? mDefaultAssumeRecognizedText
					: mRecognitionDataToMerge.assumeRecognizedText;
			mRecognitionDataToMerge = mRecognitionDataToMerge.withAssumeRecognizedText(assumeRecognizedText);
			if (actionTypeText)
			{
				// Typed text keeps the assumed text, but onResults does not prepend it to batches.
				mRecognitionDataToMerge = new RecognitionData.Builder(mRecognitionDataToMerge).setDoNotAppendAssumeRecognizedText(true).build();
			}
			// The flag is removed once read, so it applies to one run only.
			mStartRecognitionFromKeyPhraseDetection = (Boolean) request(new CheckHasOneOfFlag(VariableScope.GLOBAL, VariableScope.GLOBAL, TrainingTrigger.START_RECOGNITION_IN_KEY_PHRASE_DETECTION)).blockingGet();
			if (mStartRecognitionFromKeyPhraseDetection)
			{
				requestIgnoreResult(new RemoveFlags(VariableScope.GLOBAL, VariableScope.GLOBAL, TrainingTrigger.START_RECOGNITION_IN_KEY_PHRASE_DETECTION));
			}
			// Key-phrase start also needs a user-answer content type and a SpeechRecognizerImpl
			// controller.
			mStartRecognitionFromKeyPhraseDetection &= mUserAnswer;
			mStartRecognitionFromKeyPhraseDetection &= mSpeechRecognizerManager.getRecognizer() instanceof SpeechRecognizerImpl;
			// if words have already been guessed, use short time for listening
			if (mStartRecognitionFromKeyPhraseDetection
					&& !TextUtils.isEmpty(mRecognitionDataToMerge.assumeRecognizedText)
					&& StringUtils.splitWords(mRecognitionDataToMerge.assumeRecognizedText).length > 0)
			{
				maxSilenceStartDuration = maxSilenceEndDuration;
			}
			
			// Unset silence limits become the full listening duration; the language comes from the
			// language map, and the noise-keeper prompt is passed only when the host enables it
			// and the controller supports it. ReactivateRecognition events are bridged to an
			// RxJava 1 observable for the manager.
			mSpeechRecognizerManager.startRecognition(listeningVariations.toArray(new String[listeningVariations.size()]),
					new ArrayList<>(listeningAlternatives),
					maxSilenceStartDuration == MAX_SILENCE_START_DURATION_UNSPECIFIED ? blessedRecognitionDurationMs : maxSilenceStartDuration,
					maxSilenceEndDuration == MAX_SILENCE_END_DURATION_UNSPECIFIED ? blessedRecognitionDurationMs : maxSilenceEndDuration,
					mMaxSilenceNoiseLevel,
					mMaxSilenceNoiseLevelForVoiceActivation,
					blessedRecognitionDurationMs,
					getLanguageForType(contentType),
					10,
					MessageAccessor.getMessage(PromptId.SETTINGS_KEY_PHRASE),
					mStartRecognitionFromKeyPhraseDetection,
					mParams.getMessageResource(phrase, FeedbackType.PROGRAM_MESSAGE, ContentTypeResolver.isProgramMessage(contentType) ? PromptId.SAY_COMMAND_INVITATION : PromptId.SAY_INVITATION),
					mParams.getMessageResource(phrase, FeedbackType.PROGRAM_MESSAGE, PromptId.RECOGNITION_BUSY),
					!mParams.isNoiseKeeperEnabled() || !mSpeechRecognizerManager.getRecognizer().supportsNoiseKeeper() ? null : mParams.getMessageResource(phrase, FeedbackType.PROGRAM_MESSAGE, PromptId.RECOGNITION_KEEPER_NOISE),
					mParams.getMessageResource(phrase, FeedbackType.PROGRAM_MESSAGE, PromptId.RECOGNITION_INTERRUPTED),
					mParams.getAudioPlayer(),
					hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(getBackend().events(ReactivateRecognition.class)),
					mRecognitionAlternativesDictionary);
		} else
		{
			startRecognition(contentType);
		}
	}
	
	/**
	 * Forwards recognizer callbacks, posting most of them to the lesson thread through
	 * mLessonThreadHandler. onRecognitionStarted and onResults run directly on the caller's
	 * thread, so started is set before posted callbacks run and onResult posts its own state
	 * update.
	 */
	class ThreadedListener implements SpeechRecognizerManager.RecognitionListener
	{
		SpeechRecognizerManager.RecognitionListener mInternalListener;
		
		ThreadedListener(SpeechRecognizerManager.RecognitionListener internalListener)
		{
			mInternalListener = internalListener;
		}
		
		@Override
		public void onRecognitionStarted()
		{
			mInternalListener.onRecognitionStarted();
		}
		
		@Override
		public void onNoise()
		{
			mLessonThreadHandler.post(mInternalListener::onNoise);
		}
		
		@Override
		public void onRecognitionStopped()
		{
			mLessonThreadHandler.post(mInternalListener::onRecognitionStopped);
		}
		
		@Override
		public void onRecognitionSessionStopped()
		{
			mLessonThreadHandler.post(mInternalListener::onRecognitionSessionStopped);
		}
		
		@Override
		public void onRecognitionFailed()
		{
			mLessonThreadHandler.post(mInternalListener::onRecognitionFailed);
		}
		
		@Override
		public void onRecognitionSessionStarted()
		{
			mLessonThreadHandler.post(mInternalListener::onRecognitionSessionStarted);
		}
		
		@Override
		public void onSpeechDetected()
		{
			mLessonThreadHandler.post(mInternalListener::onSpeechDetected);
		}
		
		@Override
		public void onNetworkDetected()
		{
			mLessonThreadHandler.post(mInternalListener::onNetworkDetected);
		}
		
		@Override
		public void onError(String errorDescription, RecognizerError recognizerError)
		{
			mLessonThreadHandler.post(() -> mInternalListener.onError(errorDescription, recognizerError));
		}
		
		@Override
		public void onKeyPhraseDetectionStarted()
		{
			mLessonThreadHandler.post(mInternalListener::onKeyPhraseDetectionStarted);
		}
		
		@Override
		public void onBusy()
		{
			mLessonThreadHandler.post(mInternalListener::onBusy);
		}
		
		@Override
		public void onResults(List<List<String>> listening,
		              List<List<String>> alternatives,
		              List<Pair<List<SpeechRecognitionUtils.RecognitionResult>, List<SpeechRecognitionUtils.RecognitionResult>>> source,
		              RecognitionResultCache actionSource)
		{
			// Called directly so matching stays off the lesson thread; only its outcome is posted.
			mInternalListener.onResults(listening, alternatives, source, actionSource);
		}
		
		@Override
		public void onKeyPhraseDetectionStopped()
		{
			mLessonThreadHandler.post(mInternalListener::onKeyPhraseDetectionStopped);
		}
		
		@Override
		public void onResultDetected()
		{
			mLessonThreadHandler.post(mInternalListener::onResultDetected);
		}
		
		@Override
		public void onReady()
		{
			mLessonThreadHandler.post(mInternalListener::onReady);
		}
	}
	
	/**
	 * Immutable snapshot of the assumed-recognized text, whether results get it prepended, the
	 * original it relates to, and stored silence and noise durations; changes produce a new
	 * instance through Builder or withAssumeRecognizedText.
	 */
	static class RecognitionData {
		final String assumeRecognizedText;
		final boolean doNotAppendAssumeRecognizedText;
		final String relatedOriginalText;
		final int initialSilenceDuration;
		final int noiseDuration;
		
		/**
		 * Copies every field and replaces only the assumed text.
		 */
		public RecognitionData withAssumeRecognizedText(String assumeRecognizedText) {
			return new Builder(this).setAssumeRecognizedText(assumeRecognizedText).build();
		}
		
		private RecognitionData(Builder builder) {
			assumeRecognizedText = builder.assumeRecognizedText;
			doNotAppendAssumeRecognizedText = builder.doNotAppendAssumeRecognizedText;
			relatedOriginalText = builder.relatedOriginalText;
			initialSilenceDuration = builder.initialSilenceDuration;
			noiseDuration = builder.noiseDuration;
		}
		
		@Override
		public String toString() {
			return ClassNames.simpleName(RecognitionData.class) + "{" +
					"assumeRecognizedText='" + assumeRecognizedText + '\'' +
					", doNotAppendAssumeRecognizedText=" + doNotAppendAssumeRecognizedText +
					", relatedOriginalText='" + relatedOriginalText + '\'' +
					", initialSilenceDuration=" + initialSilenceDuration +
					", noiseDuration=" + noiseDuration +
					'}';
		}
		
		public final static class Builder
		{
			private String assumeRecognizedText;
			private boolean doNotAppendAssumeRecognizedText;
			private String relatedOriginalText;
			private int initialSilenceDuration;
			private int noiseDuration;
			
			public Builder()
			{
			}
			
			/**
			 * Copies every field so a single setter can change one value.
			 */
			public Builder(RecognitionData data)
			{
				assumeRecognizedText = data.assumeRecognizedText;
				doNotAppendAssumeRecognizedText = data.doNotAppendAssumeRecognizedText;
				relatedOriginalText = data.relatedOriginalText;
				initialSilenceDuration = data.initialSilenceDuration;
				noiseDuration = data.noiseDuration;
			}
			
			public Builder setAssumeRecognizedText(String assumeRecognizedText)
			{
				this.assumeRecognizedText = assumeRecognizedText;
				return this;
			}
			
			public RecognitionData build()
			{
				return new RecognitionData(this);
			}
			
			public Builder setDoNotAppendAssumeRecognizedText(boolean donotAppendAssumeRecognizedText)
			{
				this.doNotAppendAssumeRecognizedText = donotAppendAssumeRecognizedText;
				return this;
			}
			
			public Builder setInitialSilenceDuration(int initialSilenceDuration)
			{
				this.initialSilenceDuration = initialSilenceDuration;
				return this;
			}
			
			public Builder setNoiseDuration(int noiseDuration)
			{
				this.noiseDuration = noiseDuration;
				return this;
			}
			
			public Builder setRelatedOriginalText(String relatedOriginalText)
			{
				this.relatedOriginalText = relatedOriginalText;
				return this;
			}
		}
	}
}
