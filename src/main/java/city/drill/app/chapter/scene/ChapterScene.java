/*
 * A lesson chapter scene that creates its actions controller and time tracker from the given
 * classes, attaching each as a child action manager on first prepare. After that, prepare loads
 * the program messages before handing off to the parent prepare. The scene holds the chapter
 * settings, a not-yet-started flag and the message store. Handlers registered in the constructor
 * serve settings, program messages and delay values from that state. reset clears that state;
 * start clears the flag before the parent start. copyState hands everything to transferState,
 * which takes it over from a predecessor only for full state types.
 */
package city.drill.app.chapter.scene;

import city.drill.app.bus.ActionMethod;
import city.drill.app.lesson.model.ChapterData;
import city.drill.app.action.core.ActionManager;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.core.lesson.engine.modules.controller.LessonActionsController;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.k0.l.c.b.w.delay.value.GetDelayValueRequest;
import city.drill.app.domain.lesson.player.manager.session.time.LessonTimeTracker;
import city.drill.app.core.lesson.player.shared.program.messages.request.GetChapterProgramMessagesRequest;
import city.drill.app.k0.h.messages.request.GetProgramMessagesRequest;
import city.drill.app.actions.MessageStore;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Maybe;

public class ChapterScene<
    PHRASE extends TranslatedPhrase & Phrase,
    CHAPTER_SETTINGS extends ChapterData,
    ACTIONS_MANAGER extends LessonActionsController<ACTIONS_MANAGER>,
    TIME_MANAGER extends LessonTimeTracker<TIME_MANAGER, PHRASE, CHAPTER_SETTINGS>,
    SCENE extends ChapterScene<PHRASE, CHAPTER_SETTINGS, ACTIONS_MANAGER, TIME_MANAGER, ?>
  >
  extends ActionManager<SCENE>
{
  ACTIONS_MANAGER mActionsManager;
  TIME_MANAGER mTimeManager;

  CHAPTER_SETTINGS mChapterSettings;
  /**
   * Stays true until start is subscribed; reset sets it back to true and a full state transfer
   * copies it from the predecessor.
   */
  boolean mNotYetStarted = true;
  /**
   * Filled by prepare from GetProgramMessagesRequest, cleared by reset, and served as is by the
   * GetChapterProgramMessagesRequest handler.
   */
  transient MessageStore mProgramMessages;

  /** Предзагрузка контроллера действий в блоке prepare. */
  final transient Class<ACTIONS_MANAGER> mActionsManagerClass;
  /**
   * Instantiated with newInstance in prepare, so the class needs an accessible no-argument
   * constructor.
   */
  final transient Class<TIME_MANAGER> mTimeManagerClass;

  public ChapterScene(Class<ACTIONS_MANAGER> actionsControllerClass, Class<TIME_MANAGER> timeManagerClass) {
    mActionsManagerClass = actionsControllerClass;
    mTimeManagerClass = timeManagerClass;

    // Handlers are registered at construction, so requests can reach this scene before prepare has
    // created its children.
    initHandlers();
  }

  private void initHandlers() {
    getBackend().register(new ChapterHandlers());
  }

  @Override
  public Single<Boolean> prepare() {
    // The chain creates the children, then stores the message store as a side effect; the Boolean
    // and the message store are both discarded, and the result is the parent prepare's result.
    return Single.fromCallable(() -> {
      // The null checks let a repeated prepare, or one after a full transfer has copied the
      // children, reuse existing children instead of creating and attaching duplicates.
      if (mActionsManager == null) {
        mActionsManager = mActionsManagerClass.newInstance();
        addChildActionManager(mActionsManager);
      }

      if (mTimeManager == null) {
        mTimeManager = mTimeManagerClass.newInstance();
        addChildActionManager(mTimeManager);
      }

      return Boolean.TRUE;
    }).flatMap(prepared ->
      request(new GetProgramMessagesRequest()).doOnSuccess(messageStore -> mProgramMessages = messageStore)
    ).flatMap(prepared -> super.prepare());
  }

  @Override
  public void reset() {
    super.reset();
    mNotYetStarted    = true;
    mChapterSettings  = null;
    mProgramMessages  = null;
  }

  @Override
  public Single<Boolean> start() {
    // The flag is cleared when the Completable runs, before the parent start is subscribed, so it
    // stays false even if the parent start fails.
    return Completable.fromAction(() -> mNotYetStarted = false).andThen(super.start());
  }

  @Override
  public void copyState(SCENE predecessor, SCENE self, StateType stateType) {
    transferState(predecessor, self, stateType);
  }

  /** The scene's copyState; subclasses override this name and call it through super. */
  public void transferState(SCENE predecessor, SCENE self, StateType stateType) {
    super.copyState(predecessor, self, stateType);

    // Other state types get only the parent's copy; children and scene fields are left untouched.
    if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
      syncChildAction(predecessor, self, stateType, (scene, controller) -> scene.mActionsManager = controller, scene -> scene.mActionsManager, mActionsManagerClass);
      syncChildAction(predecessor, self, stateType, (scene, controller) -> scene.mTimeManager = controller, scene -> scene.mTimeManager, mTimeManagerClass);

      // With no predecessor, self keeps its own flag, settings and messages.
      if (predecessor != null) {
        self.mNotYetStarted = predecessor.mNotYetStarted;
        self.mChapterSettings = predecessor.mChapterSettings;
        self.mProgramMessages = predecessor.mProgramMessages;
      }
    }
  }

  public CHAPTER_SETTINGS getChapterSettings() {
    return mChapterSettings;
  }

  public void setChapterSettings(CHAPTER_SETTINGS chapterSettings) {
    mChapterSettings = chapterSettings;
  }

  public boolean isNotYetStarted() {
    return mNotYetStarted;
  }

  /**
   * Inner class, so each callable reads the scene's current fields at subscription time; a null
   * field makes the Maybe complete empty.
   */
  class ChapterHandlers {
    @ActionMethod
    public Maybe<CHAPTER_SETTINGS> handle(GetCurrentSettingsRequest<CHAPTER_SETTINGS> request) {
      return Maybe.fromCallable(() -> mChapterSettings);
    }

    @ActionMethod
    public Maybe<MessageStore> handle(GetChapterProgramMessagesRequest request) {
      return Maybe.fromCallable(() -> mProgramMessages);
    }

    @ActionMethod
    public Maybe<Long> handle(GetDelayValueRequest request) {
      // Needs mChapterSettings to be set; if it is null the callable throws and the Maybe signals
      // an error rather than completing empty.
      return Maybe.fromCallable(() -> mChapterSettings.learningSettings.getDelay(request.delayType));
    }
  }
}
