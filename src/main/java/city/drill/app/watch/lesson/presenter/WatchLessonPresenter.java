/*
 * Holds the bindable state of the lesson-watching screen and wires it together with Rx
 * subscriptions made once in the constructor. DelayAction, SubActionCompletedEvent and
 * VideoClickedEvent from the bus, together with pause state and the current lesson settings,
 * decide when the player overlay and the video controls show. Subtitle text decides which subtitle
 * panels show. Several public fields are aliases of one another, so a write through any name
 * changes them all. Click handlers log, record an analytics event, then change state, post an
 * event or send a request. attach must run before the one-time standalone check can fire.
 */
package city.drill.app.watch.lesson.presenter;

import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.k0.l.c.b.content.util.ContentTypeUtils;
import city.drill.app.action.event.SubActionCompletedEvent;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpFlows;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.k0.l.c.b.w.delay.DelayAction;
import city.drill.app.training.request.IsStandaloneActivityRequest;
import city.drill.app.lesson.request.command.AttachRootAndActivateCommandRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.bottombar2.BottomBarCommandsTab;
import city.drill.app.lesson.media2.LessonMediaLoader;
import city.drill.app.watch.lesson.presenter.event.VideoClickedEvent;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.LearningProgramSettings;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class WatchLessonPresenter extends LessonPresenter<ThemePhrase, LessonMediaLoader> {

    public final BooleanObservable isFullScreen = new BooleanObservable(false);
    /**
     * visible and menuVisible are this same object, so fullscreen changes, clicks and the player
     * bar all share one value.
     */
    public final BooleanObservable controlsVisible2 = new BooleanObservable(true);
    /**
     * Output of the controls auto-hide chain: true keeps the video controls shown and false hides
     * them. The value is mirrored into videoPositionSink.
     */
    public final BooleanObservable videoPosition = new BooleanObservable();
    public final BooleanObservable videoPositionSink = new BooleanObservable();
    /**
     * True from a DelayAction until a DelayAction completes or the lesson pauses.
     */
    public final BooleanObservable playerVisibility = new BooleanObservable();
    /**
     * This field and secondSubtitleSize follow whether the top and bottom subtitle text is
     * non-empty.
     */
    public final BooleanObservable firstSubtitleSize = new BooleanObservable(true);
    public final BooleanObservable secondSubtitleSize = new BooleanObservable(true);
    public final BooleanObservable subtitlesEnabled = new BooleanObservable(true);
    public final BooleanObservable stepControlsEnabled = new BooleanObservable(true);
    /** Ready to show; set at construction. */
    public final BooleanObservable ready = new BooleanObservable(false);
    /** The player bar and subtitle listening follow the controls' visibility. */
    public final BooleanObservable visible = controlsVisible2;
    /** True once this presenter is attached to its bus (see attach). */
    public final BooleanObservable attached = new BooleanObservable(false);
    /** Set once the screen has claimed its one-time prompt (RegistrationSetupPresenter.claimPrompt). */
    public final BooleanObservable claimPromptShown = new BooleanObservable(false);
    // state
    public final BooleanObservable videoLoaded = new BooleanObservable(false);
    // observables
    public final IntObservable fontSize = new IntObservable(14);
    public final CharSequenceObservable elapsedTimeText = new CharSequenceObservable();
    public final CharSequenceObservable remainingTimeText = new CharSequenceObservable();
    // models
    public final BottomBarCommandsTab lessonPlayer = new BottomBarCommandsTab();
    /** The same values under the names PlayerControlsBinding4 reads them by. */
    public final BooleanObservable fullscreenEnterChecked = isFullScreen, fullscreenExitChecked = isFullScreen,
            listeningOverlayVisible = playerVisibility, menuVisible = controlsVisible2, overlayImageVisible = paused,
            controlsEnabled = interactionAvailable, labelVisible = lessonStarted;
    public final CharSequenceObservable position = elapsedTimeText, duration = remainingTimeText, label = timerText;
    public final IntObservable progress = lessonProgressValue, captionTextSize = fontSize;

    /**
     * Instances of the inner ViewLifecycleSubscriber, so each panel can call back into this
     * presenter when its listen button is clicked.
     */
    public final LessonPresenterBase topSubtitles = new ViewLifecycleSubscriber();
    public final LessonPresenterBase bottomSubtitles = new ViewLifecycleSubscriber();


    public WatchLessonPresenter() {
        super("Watch.Lesson");
        bindActions();
    }

    private void bindActions() {
        // The three children are registered and attachChildren is called before the subscriptions
        // below, which read topSubtitles and bottomSubtitles.
        addChild(lessonPlayer);
        addChild(topSubtitles);
        addChild(bottomSubtitles);
        attachChildren();

        ready.setValue(true);
        // The player bar's visibility follows visible, which is controlsVisible2.
        addSubscription(lessonPlayer.subscribeVisibility(visible.observe()));
        // automatically hide controls on fullscreen
        addSubscription(isFullScreen.observe()
                .map(PredicateUtils.negateFilter(PredicateUtils.identity()))
                .subscribe(controlsVisible2.consumer()));
        // player is marked visible while a delay action runs, until it completes or the lesson is paused
        addSubscription(eventBus()
                .ofType(DelayAction.class)
                .map(delayAction -> true)
                .doOnNext(playerVisibility.consumer())
                .switchMap(delayAction -> Flowable.ambArray(
                        eventBus()
                                .ofType(SubActionCompletedEvent.class)
                                .filter(subActionCompletedEvent -> subActionCompletedEvent.action instanceof DelayAction)
                                .take(1L),
                        paused.observe().filter(b -> b)
                ))
                .map(completedEvent -> false)
                .subscribe(playerVisibility.consumer())
        );
        // automation video controls visibility
        addSubscription(Flowable
                .combineLatest(Flowable.merge(
                        eventBus()
                                .ofType(VideoClickedEvent.class)
                                .filter(videoClickedEvent -> controlsVisible2.getValue())
                                .flatMap(videoClickedEvent -> Flowable.just(true)
                                        .startWith(false)),
                        controlsVisible2.observe()
                ), paused.observe(), playerVisibility.observe(), (visibility, isPaused, delayActive) -> {
                    if (!isPaused && visibility) {
                        return request(new GetCurrentSettingsRequest<city.drill.app.watch.main.data.api.lesson.WatchLessonState>())
                                .flatMap(response -> {
                                    boolean controlsAutoHideEnabled = ((LearningProgramSettings) response.learningSettings).controlsAutoHideEnabled;
                                    boolean keepVisible = true;
                                    // Controls stay shown when auto-hide is off, or when a delay
                                    // is active and auto-show is on. For example, with auto-hide
                                    // on, no delay active and controlsAutoHideValue 3000, false is
                                    // emitted after 3000 ms on the main thread. With a delay
                                    // active and auto-show on, true is emitted at once.
                                    if (controlsAutoHideEnabled && (!delayActive || !((LearningProgramSettings) response.learningSettings).controlsAutoShowEnabled)) {
                                        keepVisible = false;
                                    }
                                    return Single.just(keepVisible)
                                            .delay(keepVisible ? 0L : ((LearningProgramSettings) response.learningSettings).controlsAutoHideValue, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                                });
                    } else {
                        return Single.just(true);
                    }
                })
                .switchMapSingle(PredicateUtils.identity())
                .subscribe(videoPosition.consumer())
        );
        addSubscription(videoPosition
                .observe()
                .subscribe(videoPositionSink.consumer())
        );
        // display subtitle panel if not empty
        addSubscription(topSubtitles.textInput
                .observe()
                .map(PredicateUtils.negate(StringUtils::isEmpty))
                .subscribe(firstSubtitleSize.consumer())
        );
        addSubscription(bottomSubtitles.textInput
                .observe()
                .map(PredicateUtils.negate(StringUtils::isEmpty))
                .subscribe(secondSubtitleSize.consumer())
        );
        // detect standalone
        addSubscription(attached.observe()
                .filter(PredicateFactory.identityPredicate())
                .firstOrError()
                .flatMap(isAttached -> request(new IsStandaloneActivityRequest()))
                .map(PredicateUtils.negateFilter(PredicateUtils.identity()))
                .subscribe(videoLoaded::setValue));
    }

    @Override
    public void attach(city.drill.app.bus.BufferingMessageBus backend) {
        // The parent attach runs first, so the standalone request triggered by setting attached is
        // made after the backend is attached.
        super.attach(backend);
        attached.setValue(true);
    }

    public void onFullScreenEnterClicked2(View v) {
        timber.log.Timber.d("onFullScreenEnterClicked() called with: v = %s", v);
        // The analytics label joins getModelName with a fixed suffix. Setting isFullScreen then
        // drives controlsVisible2 through the mapping in bindActions.
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getModelName() + ".FullScreenEnter");
        isFullScreen.setValue(true);
    }

    public void onFullScreenExitClicked2(View v) {
        timber.log.Timber.d("onFullScreenExitClicked() called with: v = %s", v);
        // Clearing isFullScreen feeds the same mapping, so controls can show again.
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getModelName() + ".FullScreenExit");
        isFullScreen.setValue(false);
    }

    public void onPlayStepClicked2(int step) {
        timber.log.Timber.d("onPlayStepClicked() called with: step = %s", step);
        // The step number is part of the label, so step 2 gives the suffix .PlayStep.2. The
        // activation request's result is ignored.
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getModelName() + ".PlayStep." + step);
        requestIgnoreResult(new AttachRootAndActivateCommandRequest(VoiceHelpFlows.learningProgramStep(step)));
    }

    public void onVideoClicked2(View v) {
        timber.log.Timber.d("onVideoClicked() called with: v = %s", v);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getModelName() + ".VideoView");
        // The posted event only affects the auto-hide chain while controls are visible.
        post(new VideoClickedEvent());
    }

    /**
     * Adds to the base listen handling: once the current learning unit arrives, it replays content
     * of the kind getContentKind derives from selectedLanguage and the unit's foreign and native
     * languages.
     */
    class ViewLifecycleSubscriber extends LessonPresenterBase {

        @Override
        public void onListenClicked2(View view) {
            // The base handling runs before the unit request is made.
            super.onListenClicked2(view);
            bindSingle(
                    request(new GetCurrentLearningUnitRequest<IdentifiedLessonSettings>())
                            .map(Optional::get),
                    unit -> WatchLessonPresenter.this.onReplayContentClicked2(ContentTypeUtils.getContentKind(selectedLanguage.getValue(), unit.foreignLanguage, unit.nativeLanguage)));
        }
    }
}
