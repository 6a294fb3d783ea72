/*
 * Speaks lesson text through a TextToSpeechManager, taking the words, locale, rate and pitch from
 * the content type in an action. setData maps content types to the native or foreign locale,
 * creates the lesson-thread handler and then the manager, and the manager's callbacks are reposted
 * to that handler. playTextToSpeech stores the text and asks the manager to set the locale,
 * passing that text object as a reference; speech begins only when onLocaleSpecified hands back
 * the same object. The host gets onFinished at once for empty text, or when the manager stops
 * after reporting speech done.
 */
package city.drill.app.counter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import city.drill.app.action.model2.Action;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.AlternativePart;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.util.Locales;
import city.drill.app.util.StringUtils;
import city.drill.app.util.speech.TextToSpeechManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class TextToSpeechController extends BaseManager<TextToSpeechController>{
    /**
     * Host hooks: the first group receives engine outcomes, and the rest supply the texts,
     * recognition data and matching used to build what is spoken.
     */
    public interface SpeechParams  {
        void onFinished();
        void onError(String message);
        void onInitialized();
        void onInitializationTimeout();
        void onLocaleSetFailed(Locale locale);
        void onInitializationFailed();

        String getProgramMessageText(MessageType messageType);
        boolean hasPhraseAudio(PhraseTheme phrase);
        PhraseResult getRecognitionData(PhraseTheme phrase, boolean create);
        MatchResult matchPhrase(String recognitionResult, ContentType contentType, PhraseTheme phrase, boolean checkAlternatives);
        RelatedItemsDictionary getMatchInfo(ContentType contentType);
        boolean isMandatory(PhraseTheme phrase);
        RecognitionHistory createRecognitionHistory(PhraseTheme phrase, ContentType contentType, boolean skipFailResults, boolean skipEmptyResults, boolean allowPhraseChange, boolean allowPreviousRecognitionDataUsage, boolean strict, boolean allowMakingOriginalTextOptional, boolean useInnerExtraTargetTextAsOptionalAlternative);
    }

    // text currently handed to the speech engine
    private String mText;
    /**
     * Not copied by copyState; initializeAfterRestore supplies it again.
     */
    transient SpeechParams mParams;
    private TextToSpeechManager mTextToSpeechManager;
    /**
     * Keys are the ContentKind and FeedbackType values listed in setData; any type without an
     * entry, such as CONTENT_BASED_PROGRAM_MESSAGE, yields a null locale.
     */
    private HashMap<ContentType, Locale> mLanguageMap = new HashMap<>();
    /**
     * Locale for the current text; if it was chosen before the engine was ready, onInitialized
     * applies it.
     */
    private Locale mLocale;
    private float mSpeechRate;
    private float mPitch;
    /**
     * Made once in setData on the lesson thread's looper; copyState does not copy it.
     */
    private transient Handler mLessonThreadHandler;

    /**
     * True from the manager's onStarted until its onStopped, and false after every reset.
     */
    public final BooleanObservable started = new BooleanObservable(false);
    /**
     * Set on the lesson thread when the engine reports it is ready; stop and initializeWithLocale
     * leave the engine alone until then.
     */
    public AtomicBoolean mInitialized = new AtomicBoolean(false);

    public TextToSpeechController(SpeechParams params) {
        mParams = params;
    }

    /**
     * Takes the new host callbacks after a restore, as the sibling managers do. A full restore drops the manager (its
     * copy has no engine), so setData creates a new one.
     */
    public void initializeAfterRestore(SpeechParams params, ControllerState stateType) {
        mParams = params;
        // Other restore types keep the manager and flags that copyState placed here.
        if (stateType == ControllerState.FULL) {
            mTextToSpeechManager = null;
            mInitialized.set(false);
            started.setValue(false);
        }
        initializeAfterRestore(stateType);
    }

    /**
     * Must run before any playback, because it builds the locale map, the handler and the manager.
     * A null locale string leaves its content types unmapped. For example, with only a foreign
     * string, a later NATIVE request gets a null locale.
     */
    public void setData(Context context, String nativeLocaleString, String foreignLocaleString, HandlerThread lessonThread) {
        Timber.d("setData: nativeLanguage: %1$s; foreignLanguage: %2$s",
                nativeLocaleString, foreignLocaleString);

        // Cleared first so that a language dropped on a repeated call leaves no stale entry.
        mLanguageMap.clear();
        // Later calls keep this first handler even if another thread is passed. It has to exist
        // before the manager, whose listener posts through it.
        if (mLessonThreadHandler == null) {
            mLessonThreadHandler = new Handler(lessonThread.getLooper());
        }
        if (foreignLocaleString != null) {
            Locale foreignLocale = Locales.parseLocale(foreignLocaleString);

            mLanguageMap.put(ContentKind.FOREIGN, foreignLocale);
            mLanguageMap.put(FeedbackType.RECOGNIZED_FOREIGN, foreignLocale);
            mLanguageMap.put(FeedbackType.RECORDED_FOREIGN, foreignLocale);
            mLanguageMap.put(FeedbackType.OPERATIONAL_SUGGESTION_FOREIGN, foreignLocale);
            mLanguageMap.put(FeedbackType.COMBINED_FOREIGN, foreignLocale);
            mLanguageMap.put(FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN, foreignLocale);
            mLanguageMap.put(FeedbackType.SLOW_FOREIGN, foreignLocale);
            mLanguageMap.put(FeedbackType.HELP_FOREIGN, foreignLocale);
            // EXPLANATION uses the foreign locale, while TRANSLATION and PROGRAM_MESSAGE below use
            // the native one.
            mLanguageMap.put(FeedbackType.EXPLANATION, foreignLocale);
        }

        if (nativeLocaleString != null) {
            Locale nativeLocale = Locales.parseLocale(nativeLocaleString);

            mLanguageMap.put(ContentKind.NATIVE, nativeLocale);
            mLanguageMap.put(FeedbackType.RECOGNIZED_NATIVE, nativeLocale);
            mLanguageMap.put(FeedbackType.RECORDED_NATIVE, nativeLocale);
            mLanguageMap.put(FeedbackType.OPERATIONAL_SUGGESTION_NATIVE, nativeLocale);
            mLanguageMap.put(FeedbackType.COMBINED_NATIVE, nativeLocale);
            mLanguageMap.put(FeedbackType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE, nativeLocale);
            mLanguageMap.put(FeedbackType.SLOW_NATIVE, nativeLocale);
            mLanguageMap.put(FeedbackType.HELP_NATIVE, nativeLocale);
            mLanguageMap.put(FeedbackType.PROGRAM_MESSAGE, nativeLocale);
            mLanguageMap.put(FeedbackType.TRANSLATION, nativeLocale);
        }

        ensureTextToSpeechManager(context);
    }

    private void ensureTextToSpeechManager(Context context) {
        // Does nothing while a manager exists, so repeated setData calls create at most one.
        if (mTextToSpeechManager == null) {
            mTextToSpeechManager = new TextToSpeechManager(TextToSpeechController.class.getCanonicalName(), new HandlerDispatchListener(new TextToSpeechManager.Listener() {
                // set once speech is done; reported as finished when stopped
                boolean mSuccess = false;

                @Override
                public void onStarted() {
                    Timber.d("onStarted");
                    started.setValue(true);
                    // A new utterance starts as unfinished, so a stop that comes before
                    // onSpeechDone reports nothing.
                    mSuccess = false;
                }

                @Override
                public void onLocaleSpecified(Object ref) {
                    Timber.d("onLocaleSpecified");
                    // Not java.equals: these parameter objects are meant to be comparable by reference.
                    if (mText == ref && !TextUtils.isEmpty(mText)) {
                        // A callback for a text that a later playTextToSpeech has replaced fails
                        // the identity test and is ignored. Null or empty text, as left by
                        // initializeWithLocale, is never spoken.
                        mTextToSpeechManager.speak(mText, mSpeechRate, mPitch);
                    }
                }

                @Override
                public void onStopped() {
                    Timber.d("onStopped");
                    // onFinished fires once per completed utterance, because the flag is reset
                    // before the host is called; an interrupted utterance only clears started.
                    if (mSuccess) {
                        mSuccess = false;
                        mParams.onFinished();
                    }
                    started.setValue(false);
                }

                @Override
                public void onError(String reason) {
                    Timber.d("onError: %1$s", reason);
                    // The error goes to the host, and the next stop reports no finish.
                    mSuccess = false;
                    mParams.onError(reason);
                }

                @Override
                public void onSpeechDone() {
                    Timber.d("onSpeechDone");
                    mSuccess = true;
                }

                @Override
                public void onInitialized() {
                    Timber.d("onInitialized");
                    // The flag is set before the host is called, so the host can already reach the
                    // engine through initializeWithLocale or stop.
                    mInitialized.set(true);
                    mParams.onInitialized();
                    // Applies a locale chosen before the engine was ready, passing the current
                    // text as the reference so that onLocaleSpecified can speak it.
                    if (mLocale != null) {
                        mTextToSpeechManager.setLocale(mLocale, mText);
                    }
                }

                @Override
                public void onInitializationTimeout() {
                    Timber.d("onInitializationTimeout");
                    // A timeout also cancels any pending finished report.
                    mSuccess = false;
                    mParams.onInitializationTimeout();
                }

                @Override
                public void onInitializationFailed() {
                    Timber.d("onInitializationFailed");
                    mParams.onInitializationFailed();
                }

                @Override
                public void onTextToSpeechManagerStarted() {
                    Timber.d("onTextToSpeechManagerStarted");
                }

                @Override
                public void onLocaleSetFailed(Locale locale, Object ref) {
                    Timber.d("onLocaleSetFailed: %1$s", locale);
                    // Not java.equals: these parameter objects are meant to be comparable by reference.
                    if (mText == ref) {
                        // Only failures for the current text reach the host.
                        mParams.onLocaleSetFailed(locale);
                    }
                }
            }), context);
        }
    }

    /**
     * Sets mLocale and mText for the two alternative-part prompts. Extra-data arguments 2 to 9
     * must be a ContentType followed by seven Booleans, in the order createRecognitionHistory
     * takes them; a null Boolean throws NullPointerException when unboxed. Any other message type
     * throws IllegalArgumentException.
     */
    private void handleContentBasedMessage(PhraseTheme theme, Action action) {

        MessageType messageType = (MessageType) action.getExtraData().getMessageType();
        if (!(messageType instanceof PromptId)) {
            throw new IllegalArgumentException("Unsupported program message type " + messageType + " for the CONTENT_BASED_PROGRAM_MESSAGE");
        }
        switch ((PromptId) messageType) {
            case COMMENT_CONFIRM_ALTERNATIVE_PART_FROM:
            case COMMENT_CONFIRM_ALTERNATIVE_PART_TO: {
                ContentType contentType = (ContentType) action.getExtraData().getArgument(2);

                boolean skipFailResults = (Boolean) action.getExtraData().getArgument(3);
                boolean skipEmptyResults = (Boolean) action.getExtraData().getArgument(4);
                boolean allowPhraseChange = (Boolean) action.getExtraData().getArgument(5);
                boolean allowPreviousRecognitionDataUsage = (Boolean) action.getExtraData().getArgument(6);
                boolean strict = (Boolean) action.getExtraData().getArgument(7);
                boolean allowMakingOriginalTextOptional = (Boolean) action.getExtraData().getArgument(8);
                boolean useInnerExtraTargetTextAsOptionalAlternative = (Boolean) action.getExtraData().getArgument(9);
                RecognitionHistory t = mParams.createRecognitionHistory(theme, contentType, skipFailResults, skipEmptyResults, allowPhraseChange, allowPreviousRecognitionDataUsage, strict, allowMakingOriginalTextOptional, useInnerExtraTargetTextAsOptionalAlternative);
                // Only the first alternative part is used. With no history or no parts, mText
                // stays null, so playTextToSpeech ends in onFinished.
                if (t != null && !t.alternativeInfo.alternativeParts.isEmpty()) {
                    AlternativePart part = t.alternativeInfo.alternativeParts.get(0);
                    // The locale follows the content type argument, not the action's own type,
                    // which has no map entry.
                    mLocale = mLanguageMap.get(contentType);
                    // FROM speaks the target part's matched text, and TO speaks the original
                    // part's.
                    mText = messageType == PromptId.COMMENT_CONFIRM_ALTERNATIVE_PART_FROM ? part.targetPart.matchedText : part.originalPart.matchedText;
                    mText = WordMatcher.stripWildcards(mText);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unsupported program message type " + messageType + " for the CONTENT_BASED_PROGRAM_MESSAGE");
        }
    }

    /**
     * Shuts down and forgets any current manager and clears its flags and locale. It discards
     * callbacks still queued on the lesson thread so none from the old manager run later, then
     * creates a new manager. The language map is kept.
     */
    public void reinitialize(Context context) {
        if (mTextToSpeechManager != null) {
            mTextToSpeechManager.shutdown();
            mTextToSpeechManager = null;
            mInitialized.set(false);
            started.setValue(false);
            mLocale = null;
        }
        if (mLessonThreadHandler != null) {
            mLessonThreadHandler.removeCallbacksAndMessages(null);
        }
        ensureTextToSpeechManager(context);
    }

    /**
     * Prepares a locale without speaking: mText is cleared, so the onLocaleSpecified that follows
     * has nothing to say. Before initialization only mLocale is stored, and onInitialized applies
     * it.
     */
    public void initializeWithLocale(ContentType contentType) {
        Timber.d("initializeWithLocale: contentType = %1$s", contentType);
        mText = null;
        mLocale = mLanguageMap.get(contentType);
        if (mInitialized.get()) {
            if (mLocale == null) {
                Timber.w("initializeWithLocale: null locale for content type %s", contentType);
            } else {
                mTextToSpeechManager.setLocale(mLocale, mText);
            }
        }
    }

    /**
     * Stops the engine and drops queued callbacks but keeps the reference; callers set it to null
     * themselves.
     */
    private void softShutdown() {
        Timber.d("softShutdown");
        if (mTextToSpeechManager != null) {
            mTextToSpeechManager.shutdown();
        }

        if (mLessonThreadHandler != null) {
            mLessonThreadHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void copyState(TextToSpeechController from, TextToSpeechController to, ControllerState m) {
        super.copyState(from, to, m);
        if (from == null) {
            return;
        }
        if (m.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
            softShutdown();
            to.mTextToSpeechManager = from.mTextToSpeechManager == null ? null : from.mTextToSpeechManager.clone();
            to.mText = from.mText;
            to.mSpeechRate = from.mSpeechRate;
            to.mPitch = from.mPitch;
            to.mLocale = from.mLocale;
            to.mLanguageMap.clear();
            // The map is refilled rather than shared, so a later setData on one instance leaves
            // the other unchanged.
            to.mLanguageMap.putAll(from.mLanguageMap);
            to.started.setValue(from.started.getValue());
            to.mInitialized.set(from.mInitialized.get());
        }
    }

    /**
     * Picks what to say for the action's content type and hands it to the engine; speech itself
     * starts in onLocaleSpecified. The manager is used without a null check, so setData must have
     * run. Types with no case leave mText null and end in onFinished.
     */
    public void playTextToSpeech(PhraseTheme theme, Action action) {
        Timber.d("playTextToSpeech: phrase: %1$s; action: %2$s", theme, action);
        mText = null;
        mLocale = null;
        // Reset on every call so the slow settings do not carry over to the next phrase.
        mPitch = 1f;
        mSpeechRate = 0.75f;

        ContentType contentType = (ContentType) action.getExtraData().getContentType();
        mLocale = mLanguageMap.get(contentType);
        if (contentType instanceof ContentKind) {
            switch ((ContentKind) contentType) {
                case FOREIGN:
                case NATIVE:
                    mText = theme.bindTheme(contentType).text;
                    break;
            }
        } else if (contentType instanceof FeedbackType) {
            switch ((FeedbackType) contentType) {
                case RECOGNIZED_FOREIGN:
                case RECOGNIZED_NATIVE:
                {
                    // The data is fetched without creating it, and the result is dereferenced, so
                    // it must be non-null here.
                    PhraseResult.RecognitionData rd = mParams.getRecognitionData(theme, false).getRecognitionData(contentType);
                    mText = rd == null ? null : rd.updatedRecognizedText;
                    break;
                }
                case OPERATIONAL_SUGGESTION_FOREIGN:
                case OPERATIONAL_SUGGESTION_NATIVE:
                {
                    PhraseResult.RecognitionData rd = mParams.getRecognitionData(theme, false).getRecognitionData(contentType, true);
                    String toRepeat = rd == null || rd.recognizedText == null ? "" : rd.recognizedText;

                    // With nothing recognized, the plain phrase text is the base. Otherwise the
                    // recognized text is matched with alternatives allowed, and the matched
                    // original becomes the base for the suggestion.
                    mText = TextUtils.isEmpty(toRepeat) ? theme.bindTheme(contentType).text :
                            mParams.matchPhrase(toRepeat, contentType, theme, true).original;
                    mText = StringUtils.normalize(WordMatcher.getOperationalSuggestion2(
                            mText,
                            toRepeat, mParams.hasPhraseAudio(theme), true, mParams.getMatchInfo(contentType)
                    ).getText(mParams.isMandatory(theme)));
                    break;
                }
                case SLOW_FOREIGN:
                case SLOW_NATIVE:
                    // Speaks the text of whichever type selectNative returns, at a lower rate and
                    // pitch than the defaults.
                    mText = theme.bindTheme(ContentTypeResolver.selectNative(contentType)).text;
                    mSpeechRate = 0.10f;
                    mPitch = 0.7f;
                    break;
                case HELP_FOREIGN:
                case HELP_NATIVE:
                    mText = theme.bindTheme(contentType).text;
                    break;

                case PROGRAM_MESSAGE: {
                    MessageType messageType = (MessageType) action.getExtraData().getMessageType();
                    mText = mParams.getProgramMessageText(messageType);
                    break;
                }
                case CONTENT_BASED_PROGRAM_MESSAGE:
                    // Sets mText and mLocale itself; an unsupported prompt throws before anything
                    // is spoken.
                    handleContentBasedMessage(theme, action);
                    break;

                case TRANSLATION:
                case EXPLANATION:{
                    PhraseResult.RecognitionData rd = mParams.getRecognitionData(theme, false).getRecognitionData(contentType);
                    mText = rd == null ? null : rd.originalText;
                    break;
                }
                default:
                    break;
            }
        }

        // Empty text finishes at once without touching the engine.
        if (TextUtils.isEmpty(mText)) {
            mParams.onFinished();
        } else {
            // Wildcards are stripped before this string becomes the reference object that
            // onLocaleSpecified compares against.
            mText = WordMatcher.stripWildcards(mText);
            mTextToSpeechManager.setLocale(mLocale, mText);
        }
    }

    public void stop() {
        Timber.d("stop");
        // Skipped before initialization. After a stop, onStopped reports finished only if speech
        // had already completed.
        if (mTextToSpeechManager != null && mInitialized.get()) {
            mTextToSpeechManager.stop();
        }
    }

    @Override
    public void getChildren() {
        // Full reset: the engine is shut down, and every field, the map and both flags are
        // emptied, so setData is needed before the next playback.
        super.getChildren();
        softShutdown();
        mTextToSpeechManager = null;
        mText = null;
        mSpeechRate = 0;
        mPitch = 0;
        mLocale = null;
        mLanguageMap.clear();
        started.setValue(false);
        mInitialized.set(false);
    }

    @Override
    public void actionTransform() {
        super.actionTransform();
        softShutdown();
        mTextToSpeechManager = null;
    }

    // forwards the speech manager callbacks to the lesson thread
    class HandlerDispatchListener implements TextToSpeechManager.Listener {
        /**
         * Receives every callback on the lesson thread, in the order the manager reported them, so
         * onSpeechDone runs before the onStopped that follows it.
         */
        TextToSpeechManager.Listener mInternalListener;

        HandlerDispatchListener(TextToSpeechManager.Listener listener) {
            mInternalListener = listener;
        }

        @Override
        public void onStarted() {
            mLessonThreadHandler.post(mInternalListener::onStarted);
        }

        @Override
        public void onLocaleSpecified(Object argument) {
            mLessonThreadHandler.post(() -> mInternalListener.onLocaleSpecified(argument));
        }

        @Override
        public void onStopped() {
            mLessonThreadHandler.post(mInternalListener::onStopped);
        }

        @Override
        public void onError(String errorMessage) {
            mLessonThreadHandler.post(() -> mInternalListener.onError(errorMessage));
        }

        @Override
        public void onSpeechDone() {
            mLessonThreadHandler.post(mInternalListener::onSpeechDone);
        }

        @Override
        public void onInitialized() {
            mLessonThreadHandler.post(mInternalListener::onInitialized);
        }

        @Override
        public void onInitializationTimeout() {
            mLessonThreadHandler.post(mInternalListener::onInitializationTimeout);
        }

        @Override
        public void onInitializationFailed() {
            mLessonThreadHandler.post(mInternalListener::onInitializationFailed);
        }

        @Override
        public void onTextToSpeechManagerStarted() {
            mLessonThreadHandler.post(mInternalListener::onTextToSpeechManagerStarted);
        }

        @Override
        public void onLocaleSetFailed(Locale target, Object argument) {
            mLessonThreadHandler.post(() -> mInternalListener.onLocaleSetFailed(target, argument));
        }
    }

}
