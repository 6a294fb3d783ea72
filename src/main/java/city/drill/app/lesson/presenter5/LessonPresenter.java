/*
 * Drives lesson playback on top of LessonController with a subtitled presenter and a fresh
 * LessonMediaLoader. The constructor calls the base constructor first, then registers NoopHandler
 * and EventHandlers with the backend, and only then subscribes the loading-state chain in
 * bindActions. The handlers react to video clicks, chapter starts and program pauses through the
 * base-class request and bind helpers. headsetClickStream overrides the base transformer so that,
 * outside the standard program, a progress value of 1 is delayed by 500 ms.
 */
package city.drill.app.lesson.presenter5;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.l.c.b.z.press.PressType;
import city.drill.app.events.ProgramPausedEvent;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.state.DefaultStateType;
import city.drill.app.lesson.playback.control.LessonController;
import city.drill.app.lesson.request.command.SaveLessonStateRequest;
import city.drill.app.lesson.request.event.ChapterStartedEvent;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractStoppableLearningUnit;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentEpisodeSettings;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.analytics.event2.ChapterStartedAnalyticsEvent;
import city.drill.app.watch.media.commands.WatchCommandSet;
import city.drill.app.watch.learning.query.GetCurrentLearningProgram;
import city.drill.app.lesson.media2.LessonMediaLoader;
import city.drill.app.watch.lesson.presenter.SubtitledLessonPresenter;
import city.drill.app.watch.lesson.presenter.event.VideoClickedEvent;
import city.drill.app.util.r2.Analytics;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class LessonPresenter extends LessonController<IdentifiedLessonSettings, ThemePhrase, LessonMediaLoader, SubtitledLessonPresenter> {

  public LessonPresenter(@ParentId String parentId, SubtitledLessonPresenter presenter) {
    // The media loader is created empty here and passed to the base class.
    super(parentId, presenter, new LessonMediaLoader());
    // NoopHandler is registered before EventHandlers.
    getBackend().register(new NoopHandler());
    getBackend().register(new EventHandlers());
    bindActions();
  }

  // Reacts to loading-state changes with a single play/pause press while the presenter is not blocked
  private void bindActions() {
    // skip(1) drops the first emission. debounce then passes a value only after one quiet second.
    // For example initial, true, false in quick succession gives a single false a second later,
    // which is the only value the first filter lets through. The blocking and loading checks are
    // repeated after the wait because the state can change while the chain waits.
    addDisposable(loadingState.f()
        .skip(1L)
        .debounce(1L, TimeUnit.SECONDS)
        .filter(not -> !not)
        .filter(s -> !getState().blocking.j())
        .flatMapSingle(s -> getState().waitForInteractionAvailable(-1L))
        .filter(s -> !loadingState.j() && !getState().blocking.j())
        .flatMapCompletable(s -> handlePlayPauseClick(PressType.SINGLE))
        .subscribe(() -> {}));
  }

  @Override
  protected io.reactivex.FlowableTransformer<Integer, Integer> headsetClickStream() {

    // Outside the standard program the first progress step is held back for 500 ms
    return upstream -> upstream.flatMap(progress -> request(new GetCurrentLearningProgram())
        .toFlowable()
        .delay(watchCommand -> (progress == 1) && (watchCommand != WatchCommandSet.STANDARD)
            ? io.reactivex.Flowable.timer(500L, TimeUnit.MILLISECONDS)
            : io.reactivex.Flowable.empty())
        .map(new ProgressPassThrough(progress)));
  }

  /**
   * Has no members, so it declares no request handlers.
   */
  class NoopHandler {
  }

  /**
   * An inner class, so its handlers can call the presenter's request and bind helpers directly.
   */
  class EventHandlers {

    @RequestMethod
    public void handle(VideoClickedEvent event) {
      // A video click has the same effect as a single headset press.
      bindCompletableQuietly(handlePlayPauseClick(PressType.SINGLE));
    }

    @RequestMethod
    public void handle(ChapterStartedEvent event) {
      // zip waits for both settings requests and builds the analytics event from the pair. If
      // either request fails, no event is tracked.
      bindSingle(Single.zip(request(new GetCurrentEpisodeSettings<>()), request(new GetCurrentSettingsRequest<>()), ChapterStartedAnalyticsEvent::new),
          pageStartedEvent -> Analytics.trackScreenEvent(EventCategory.LESSON, EventAction.WATCH_CHAPTER_START, pageStartedEvent));
    }

    @RequestMethod
    public void handle(ProgramPausedEvent event) {
      // Saves a FULL-state soft clone of the lesson manager. The cast throws ClassCastException if
      // the clone is not an AbstractStoppableLearningUnit, and the request's result is ignored.
      requestIgnoreResult(new SaveLessonStateRequest<>((AbstractStoppableLearningUnit) getLessonManager().softClone(DefaultStateType.FULL)));
    }
  }
}
