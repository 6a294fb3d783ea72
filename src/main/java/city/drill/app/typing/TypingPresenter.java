/*
 * Runs the typing exercise for a phrase and keeps the latest TypingState together with the content
 * type it belongs to. listenForSpeech gathers prompts, a flag and timeout settings over the bus
 * and hands them to a TypingTracker, which turns text-modification events into a stream of states.
 * Each state is posted as a TypingStateUpdatedEvent, and the final one is stored with adjusted
 * durations. suggestHint completes the phrase, resetState replaces it with an empty completed
 * state, and a restore request posts the stored state again. createStateBuilder lets an
 * interrupted or failed attempt on the same combined phrase resume.
 */
package city.drill.app.typing;

import android.os.SystemClock;

import city.drill.app.bus.ActionMethod;
import city.drill.app.action.model.ProcessState;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.lesson.model.RecognitionTimeoutSettings;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.playback.request.GetPlayResourceInfoRequest;
import city.drill.app.lesson.request.command.GetCurrentProgramMessagesRequest;
import city.drill.app.engine.lesson.episode.flow.base.view.request.RestoreViewStateRequest;
import city.drill.app.actions.PromptId;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.lesson.main.data.api.lesson.IntroductionPhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.training.content.kind.phrase.combined.PhraseContentKind;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.counter.StoppableState;
import city.drill.app.recording.request.CheckHasOneOfFlag;
import city.drill.app.recording.request.GetLessonSessionState;
import city.drill.app.typing.event.TypingStateUpdatedEvent;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.player.DefaultPlayerManager;
import city.drill.app.util.typing.TypingTracker;
import city.drill.app.util.textevent.TextModificationEvent;
import city.drill.app.util.typing2.KeyAction;
import city.drill.app.util.typing2.LetterStatus;
import city.drill.app.util.typing2.TypingState;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public class TypingPresenter extends StoppableState<TypingPresenter> {

    public class UpdateHandler {

        @ActionMethod
        public Maybe<Boolean> handle(RestoreViewStateRequest r) {

            return Maybe.fromAction(() -> postEvent(new TypingStateUpdatedEvent(mState, mStateContentType)));
        }
    }

    /**
     * Last state stored by suggestHint, resetState or listenForSpeech; copyState copies it and
     * getChildren resets it.
     */
    private TypingState mState;

    private ContentType mStateContentType;

    public TypingPresenter() {
        getBus().register(new UpdateHandler());
        getChildren();
    }

    /**
     * Field initializers run before the constructor body, so the tracker exists although this line
     * follows the constructor; transient keeps it out of default Java serialization.
     */
    transient TypingTracker mTypingManager = new TypingTracker();

    public Single<TypingState> suggestHint(final PhraseTheme theme, ContentType contentType, boolean extraPenalty) {
        return Single.fromCallable(() -> {
            // starting from (theme, contentType), create state builder:
            TypingState.Builder builder = createStateBuilder(theme, ContentTypeResolver.selectCombined(contentType));

            // createStateBuilder receives the combined type that ContentTypeResolver selects, and
            // that type decides whether a stored interrupted state is reused.
            TypingState state = builder.build();

            // get how many letters are already correct
            int firstWrongIndex = TypingTracker.firstWrongIndex(state);

            // get the first correct part of the word
            List<LetterStatus> letterStatuses = new ArrayList<>(state.letterStatuses.subList(0, firstWrongIndex));

            // suggest other letters (create the new part)
            LetterStatus defaultStatus = extraPenalty ? LetterStatus.SUGGESTED : LetterStatus.TYPED;
            // Statuses before the first wrong letter are kept, and each later hint position gets
            // SUGGESTED with extraPenalty or TYPED without. For a 5-letter hint with
            // firstWrongIndex 2, the list holds 2 kept and 3 new statuses, 5 in all.
            for (int i = firstWrongIndex; i < state.hint.length(); i++) {
                letterStatuses.add(defaultStatus);
            }

            builder.setState(ProcessState.COMPLETED);

            // The text becomes the whole hint, so together with COMPLETED the state reads as fully
            // typed.
            builder.setText(state.hint);
            builder.setLetterStatuses(letterStatuses);
            return builder.build();
        }).doOnSuccess(newState -> {
            // State is stored and posted only on success; an exception in the callable leaves
            // mState as it was.
            mState = newState;
            mStateContentType = contentType;
            postEvent(new TypingStateUpdatedEvent(newState, contentType));
        });
    }

    public Single<TypingState> resetState(PhraseTheme theme, ContentType contentType) {
        // Theme is not used; the new state is an empty builder marked COMPLETED, with no hint or
        // text.
        return Single.fromCallable(() -> {
            final TypingState.Builder builder = new TypingState.Builder();
            builder.setState(ProcessState.COMPLETED);

            return builder.build();
        }).doOnSuccess(newState -> {
            mState = newState;
            mStateContentType = contentType;
            postEvent(new TypingStateUpdatedEvent(newState, contentType));
        });
    }

    @Override
    public void copyState(TypingPresenter from, TypingPresenter to, ControllerState policy) {

        super.copyState(from, to, policy);

        // After the superclass copy, a null source leaves the target's fields unchanged.
        if (from == null) return;
        to.mState = from.mState;
        to.mStateContentType = from.mStateContentType;

    }

    protected TypingState.Builder createStateBuilder(PhraseTheme theme, ContentType contentType) {
        // Wildcards are stripped, so both the hint and the equality test with a stored hint use
        // the plain phrase text.
        String text = WordMatcher.stripWildcards(theme.getContent(contentType).text);

        TypingState.Builder builder;
        if (ArrayUtils.contains(contentType, new ContentType[]{PhraseContentKind.COMBINED_FOREIGN,
                PhraseContentKind.COMBINED_NATIVE,
                PhraseContentKind.COMBINED_TRAINING_FOREIGN, PhraseContentKind.COMBINED_TRAINING_NATIVE,
                PhraseContentKind.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN,
                PhraseContentKind.COMBINED_OPERATIONAL_SUGGESTION_NATIVE})) {
            // Reuse needs all three: a stored state, a process state of interrupted or error, and
            // the same hint. A different phrase or a non-combined type always starts fresh.
            if (mState != null && ArrayUtils.contains(mState.state, new ProcessState[]{
                    ProcessState.INTERRUPTED_INTERNALLY, ProcessState.INTERRUPTED_EXTERNALLY, ProcessState.ERROR}) &&
                    mState.hint.equals(text)) {
                builder = new TypingState.Builder(mState);
            } else {
                builder = new TypingState.Builder();
            }
        } else {
            builder = new TypingState.Builder();
        }

        // The hint is set in both branches; when resuming it overwrites the copied hint with an
        // equal value.
        builder.setHint(text);
        return builder;
    }

    @Override
    protected TypingPresenter createInstance() {
        return new TypingPresenter();
    }

    public Single<TypingState> listenForSpeech(final PhraseTheme theme, ContentType contentType,
                                          DefaultPlayerManager playerManager) {


        stopRequested.m(false);

        // The builder is made at call time, not on subscription. initialState captures its
        // durations before the zip function below changes this same builder.
        TypingState.Builder builder = createStateBuilder(theme, contentType);
        final TypingState initialState = builder.build();

        // Program messages come first because the invitation and wrong-text signal playbacks are
        // looked up in them; the four results are then combined by zip.
        return request(new GetCurrentProgramMessagesRequest())
                .flatMap(programMessages -> Single
                        .zip(
                                Single
                                        .just(programMessages.getPlayback(PromptId.SAY_INVITATION))
                                        .map(GetPlayResourceInfoRequest::new).flatMap(this::request),

                                Single
                                        .just(programMessages.getPlayback(PromptId.SIGNAL_TYPED_WRONG_TEXT))
                                        .map(GetPlayResourceInfoRequest::new).flatMap(this::request)
                                ,
                                request(new CheckHasOneOfFlag(
                                        VariableScope.GLOBAL,
                                        VariableScope.GLOBAL,
                                        TrainingTrigger.NEW_MATERIAL_INTRODUCTION)),
                                request(new GetLessonSessionState()),
                                (invitation, signal, introduction, sessionState) -> {

                                    // When the new-material-introduction flag is set, the
                                    // introduction timeouts are used; otherwise the section's
                                    // recognition timeouts are used.
                                    RecognitionTimeoutSettings settings;
                                    final IntroductionPhraseSettings extraSettings = sessionState.sectionSettingsExtra;
                                    if (introduction) {
                                        settings = extraSettings.introductionTimeoutSettings;
                                    } else {
                                        settings = extraSettings.recognitionSettings.recognitionTimeoutSettings;
                                    }

                                    // Start and end silence limits apply only during introduction,
                                    // and -1 is passed otherwise; a resumed interrupted attempt
                                    // uses the end limit as its start limit.
                                    long maxSilenceStartDuration = introduction
                                            ? (ArrayUtils.contains(builder.getState(), new ProcessState[]{
                                                                    ProcessState.INTERRUPTED_EXTERNALLY,
                                                                    ProcessState.INTERRUPTED_INTERNALLY}) ?
                                                settings.maxSilenceEndDuration :
                                                settings.maxSilenceStartDuration)
                                            : -1;

                                    long maxSilenceEndDuration = introduction
                                            ? settings.maxSilenceEndDuration
                                            : -1;

                                    // The intermediate limit is the intermediate setting for a
                                    // resumed interrupted attempt and the start setting otherwise;
                                    // the raw intermediate setting is also passed separately
                                    // below.
                                    long maxSilenceIntermediateDuration =
                                            ArrayUtils.contains(builder.getState(), new ProcessState[]{
                                                    ProcessState.INTERRUPTED_EXTERNALLY,
                                                    ProcessState.INTERRUPTED_INTERNALLY}) ?
                                                settings.maxSilenceIntermediateDuration :
                                                settings.maxSilenceStartDuration;

                                    // During introduction, erasing a key is passed as ERASE;
                                    // otherwise it is passed as SUGGEST_NEXT.
                                    KeyAction keyErased = introduction ?
                                            KeyAction.ERASE :
                                            KeyAction.SUGGEST_NEXT;

                                    // the tracked session starts from a fresh, not yet timed state
                                    builder.setState(ProcessState.UNDEFINED);
                                    // These resets must follow the interruption checks above,
                                    // which read builder.getState() and would see UNDEFINED
                                    // afterwards; only the state, times and durations are reset
                                    // here.
                                    builder.setStartTime(0);
                                    builder.setLastTypeEventTime(0);
                                    builder.setInitialSilenceDuration(0);
                                    builder.setSessionDuration(0);

                                    // The tracker receives the limits, the key action, both play
                                    // resources, the prepared state, the text events from the bus
                                    // merged with a Completable and shared so one bus subscription
                                    // feeds it, the player, and a Completable built from
                                    // stopRequested.
                                    return mTypingManager.typeTrackStatus(maxSilenceStartDuration,
                                            maxSilenceEndDuration,
                                            maxSilenceIntermediateDuration,
                                            settings.maxSilenceIntermediateDuration,
                                            keyErased,
                                            invitation, signal,
                                            builder.build(),
                                            getBus().observe(TextModificationEvent.class)
                                                    .mergeWith(io.reactivex.Completable.fromAction(() -> started.m(true)))
                                                    .doOnCancel(() -> started.m(false))
                                                    .doOnTerminate(() -> started.m(false))
                                                    .share(),
                                            playerManager, stopRequested
                                                    .f()
                                                    .filter(PredicateFactory.identityPredicate())
                                                    .firstElement()
                                                    .ignoreElement());
                                })
                        .flatMapPublisher(PredicateUtils.identity())
                        .doOnNext(newState -> postEvent(new TypingStateUpdatedEvent(newState, contentType)))
                        .lastOrError()
                        .map(newState -> {
                            // lastOrError above yields the final tracked state, or an error when
                            // the tracker emitted none.
                            TypingState.Builder resultBuilder = new TypingState.Builder(newState);
                            // A resumed attempt keeps its first initial silence. initialState 1200
                            // and newState 300 give 1200, while an initialState of 0 takes the new
                            // 300.
                            resultBuilder.setInitialSilenceDuration(initialState.initialSilenceDuration == 0 ?
                                            newState.initialSilenceDuration :
                                            initialState.initialSilenceDuration);
                            // Session time adds this run to the time carried by initialState: 4000
                            // carried, startTime 7000 and elapsedRealtime 10000 give 4000 + 10000
                            // - 7000 = 7000 ms.
                            resultBuilder.setSessionDuration(
                                    initialState.sessionDuration + SystemClock.elapsedRealtime() - newState.startTime);
                            return resultBuilder.build();
                        })
                        .doOnSuccess(newState -> {
                            // The adjusted final state is stored but not posted; listeners last
                            // received the unadjusted state through doOnNext.
                            mState = newState;
                            mStateContentType = contentType;
                        }));
    }

    @Override
    public void getChildren() {
        super.getChildren();
        // Also called from the constructor, so a new presenter starts with an empty state and
        // ContentKind.NONE.
        mState = new TypingState.Builder().build();
        mStateContentType = ContentKind.NONE;
    }

    @Override
    public void clearStopRequest() {
        super.clearStopRequest();
    }

    @Override
    public void requestStop() {
        super.requestStop();
    }
}
