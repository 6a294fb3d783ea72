/*
 * Holds the state of an episode lesson: an ordered list of chapters, a current chapter index,
 * episode and content settings, and three child managers for chapters, themes and chapter results.
 * The constructor stores the given values and registers bus handlers that answer requests for the
 * current chapter, its phrases, the learning unit and the settings, all read from these fields.
 * prepare must run before goToChapter, because prepare is where any missing child manager is
 * created by reflection. copyState carries every field and child between copies for full state
 * types, while withSettings changes this instance in place.
 */
package city.drill.app.engine.lesson.episode.flow.base.manager;

import city.drill.app.bus.ActionMethod;
import city.drill.app.data.api.model.MediaItem;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.lesson.flow.model.Phrase;
import city.drill.app.lesson.flow.model.TranslatedPhrase;
import city.drill.app.lesson.phrase.request.CheckMaySwitchToPhraseRequest;
import city.drill.app.lesson.phrase.request.GetCurrentPhrasesRequest;
import city.drill.app.themes.ThemedState;
import city.drill.app.k0.l.c.b.level.DataLevel;
import city.drill.app.k0.l.c.b.level.request.GetCurrentItemRequest;
import city.drill.app.lesson.model.ChapterContent;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.chapter.scene.ChapterScene;
import city.drill.app.chapter.scene.request.GetCurrentChapterNumberRequest;
import city.drill.app.chapter.scene.request.GetCurrentChapterRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentEpisodeSettings;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLessonRecordings;
import city.drill.app.domain.lesson.player.manager.session.result.ChapterResultsManager;
import city.drill.app.util.Optional;
import city.drill.app.util.ListUtils;

import io.reactivex.Single;
import io.reactivex.Maybe;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The self type AM lets markStopped and withSettings return the concrete subclass, so callers can
 * chain calls without casting.
 */
public abstract class AbstractEpisodeLesson<LEARNING_UNIT extends LearningUnit,
        PHRASE extends TranslatedPhrase & Phrase,
        THEME extends MediaItem,
        CHAPTER extends ChapterContent<?, PHRASE>,
        CONTENT_SETTINGS extends ContentRequest,
        EPISODE_SETTINGS extends MediaRequest,
        CHAPTER_MANAGER extends ChapterScene<PHRASE, ?, ?, ?, CHAPTER_MANAGER>,
        THEMES_MANAGER extends ThemedState<PHRASE, THEME, THEMES_MANAGER>,
        AM extends AbstractEpisodeLesson<LEARNING_UNIT, PHRASE, THEME, CHAPTER, CONTENT_SETTINGS, EPISODE_SETTINGS, CHAPTER_MANAGER, THEMES_MANAGER, ?>>
        extends AbstractStoppableLearningUnit<LEARNING_UNIT, AM> {
    /**
     * These two Class objects are used by prepare to create missing managers through their no-arg
     * constructors, and by copyState when syncing children; being transient, they are not part of
     * the serialized state.
     */
    transient final Class<CHAPTER_MANAGER> mChapterManagerClass;
    transient final Class<THEMES_MANAGER> mThemesManagerClass;
    transient final Class<ChapterResultsManager> mChapterStatsManagerClass = ChapterResultsManager.class;
    /**
     * Stays null until prepare or copyState sets it; isChapterManagerIdle treats null as idle.
     */
    CHAPTER_MANAGER mChapterManager;
    THEMES_MANAGER mThemesManager;
    ChapterResultsManager mChapterStatsManager;
    /**
     * Indexed by mCurrentChapterIndex; reset sets it to null, which makes isActive false.
     */
    List<CHAPTER> mChapters;
    EPISODE_SETTINGS mEpisodeSettings;
    CONTENT_SETTINGS mContentSettings;
    /**
     * Not range-checked when set; only getCurrentChapter guards against a bad value.
     */
    protected int mCurrentChapterIndex = 0;
    /**
     * Carried over by copyState but left untouched by reset.
     */
    int mSerialVersion;

    public AbstractEpisodeLesson(LEARNING_UNIT learningUnit,
                          int chapterNumber,
                          List<CHAPTER> chapters,
                          THEMES_MANAGER themesManager,
                          EPISODE_SETTINGS episodeSettings,
                          CONTENT_SETTINGS contentSettings,
                          Class<CHAPTER_MANAGER> chapterManagerClass,
                          Class<THEMES_MANAGER> themesClass) {
        super(learningUnit);
        // A supplied themes manager is added as a child at once; when null is passed, prepare
        // later creates one from themesClass.
        if (themesManager != null) {
            mThemesManager = themesManager;
            addChildActionManager(mThemesManager);
        }
        mEpisodeSettings = episodeSettings;
        mContentSettings = contentSettings;
        mCurrentChapterIndex = chapterNumber;
        mChapters = ListUtils.copyOf(chapters);
        mChapterManagerClass = chapterManagerClass;
        mThemesManagerClass = themesClass;
        // The super constructor has already registered LoadHandler and ErrorHandler, so all three
        // handler sets answer on the same backend.
        registerHandlers();
    }

    private void registerHandlers() {
        getBackend().register(new ResourceHandlers());
    }

    @Override public Single<Boolean> prepare() {
        // fromCallable defers creation until subscription, so a failing newInstance becomes an
        // error of the returned Single rather than a thrown exception, and super.prepare runs only
        // after all three children exist.
        return Single.fromCallable(() -> {
            // The null checks keep managers supplied by the constructor or by copyState, and
            // repeated prepare calls add no duplicate children.
            if (mChapterManager == null) {
                addChildActionManager(mChapterManager = mChapterManagerClass.newInstance());
            }
            if (mThemesManager == null) {
                addChildActionManager(mThemesManager = mThemesManagerClass.newInstance());
            }
            if (mChapterStatsManager == null) {
                addChildActionManager(mChapterStatsManager = mChapterStatsManagerClass.newInstance());
            }
            return true;
        }).flatMap(ignored -> super.prepare());
    }

    /**
     * After reset, getCurrentChapter returns null and isActive is false. mContentSettings is kept,
     * so getPosition still reports the last time, and episode settings come from the subclass
     * default instead of null.
     */
    @Override public void reset() {
        super.reset();
        mCurrentChapterIndex = 0;
        mChapters = null;
        mEpisodeSettings = getDefaultEpisodeSettings();
    }

    protected abstract EPISODE_SETTINGS getDefaultEpisodeSettings();

    @Override public void copyState(AM from, AM to, StateType stateType) {
        super.copyState(from, to, stateType);
        // Other state types copy only what the super classes copy.
        if (stateType.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            syncChildAction(from, to, stateType, (toObj, childObj) -> toObj.mChapterManager = childObj, val -> val.mChapterManager, mChapterManagerClass);
            syncChildAction(from, to, stateType, (toObj, childObj) -> toObj.mThemesManager = childObj, val -> val.mThemesManager, mThemesManagerClass);
            syncChildAction(from, to, stateType, (toObj, childObj) -> toObj.mChapterStatsManager = childObj, val -> val.mChapterStatsManager, mChapterStatsManagerClass);
            // With a null source the children are still synced, but the plain fields keep their
            // current values.
            if (from != null) {
                to.mCurrentChapterIndex = from.mCurrentChapterIndex;
                // Assigned by reference, so both copies share one chapter list.
                to.mChapters = from.mChapters;
                to.mEpisodeSettings = from.mEpisodeSettings;
                to.mContentSettings = from.mContentSettings;
                to.mSerialVersion = from.mSerialVersion;
            }
        }
    }

    public List<CHAPTER> getChapters() {
        return mChapters;
    }

    public CONTENT_SETTINGS getContentSettings() {
        return mContentSettings;
    }

    public CHAPTER getCurrentChapter() {
        // Returns null for a negative index, a missing list or an index past the end; with three
        // chapters, index 3 or -1 gives null and index 2 gives the last chapter.
        return mCurrentChapterIndex < 0 || mChapters == null || mCurrentChapterIndex >= mChapters.size() ? null : mChapters.get(mCurrentChapterIndex);
    }

    public int getCurrentChapterIndex() {
        return mCurrentChapterIndex;
    }

    public EPISODE_SETTINGS getEpisodeSettings() {
        return mEpisodeSettings;
    }

    protected int getSerialVersion() {
        return mSerialVersion;
    }

    public List<THEME> getThemes() {
        // Null when no themes manager was passed in and prepare has not run yet.
        return mThemesManager == null ? null : mThemesManager.getThemes();
    }

    public boolean isChapterManagerIdle() {
        return mChapterManager == null || mChapterManager.isNotYetStarted();
    }

    public boolean hasChapterManager() {
        return mChapterManager != null;
    }

    /** A local lesson is active while it holds the chapters of an episode and is not stopped. */
    public boolean isActive() {
        return mChapters != null && !mChapters.isEmpty() && !mStopped;
    }

    /** The last reached time of the content in ms, or -1 while no content is loaded. */
    public long getPosition() {
        return mContentSettings == null ? -1 : mContentSettings.getLastReachedTimeMillis();
    }

    /**
     * Sets the flag on this instance rather than on a copy, and returns the same object typed as
     * the subclass.
     */
    public AM markStopped() {
        mStopped = true;
        return (AM) this;
    }

    protected void setSerialVersion(int serialVersion) {
        mSerialVersion = serialVersion;
    }

    /**
     * Nothing runs until the result is subscribed. The current chapter's results are saved before
     * the index moves, so if the save fails the index and chapter manager stay as they were. Both
     * managers are used unchecked, so prepare must have run first. The index is not checked, and
     * an out-of-range value makes getCurrentChapter return null.
     */
    public io.reactivex.Completable goToChapter(int index) {
        return mChapterStatsManager.saveChapterResults().andThen(io.reactivex.Completable.fromAction(() -> {
            mCurrentChapterIndex = index;
            mChapterManager.reset();
        }));
    }

    /**
     * Unlike the with methods of AbstractLesson, this changes this instance and makes no copy.
     */
    public AM withSettings(EPISODE_SETTINGS episodeSettings, CONTENT_SETTINGS contentSettings, int chapterIndex) {
        mEpisodeSettings = episodeSettings;
        mContentSettings = contentSettings;
        mCurrentChapterIndex = chapterIndex;
        return (AM) this;
    }

    /**
     * Each handler reads the fields inside fromCallable, so its answer reflects the state at
     * subscription time, not at the time the request was created.
     */
    class ResourceHandlers {
        @ActionMethod
        public Maybe<Integer> handle(GetCurrentChapterNumberRequest request) {
            return Maybe.fromCallable(() -> mCurrentChapterIndex);
        }

        @ActionMethod
        public Maybe<Optional<CHAPTER>> handle(GetCurrentChapterRequest<CHAPTER> ignored) {
            return Maybe.fromCallable(() -> Optional.ofNullable(getCurrentChapter()));
        }

        @ActionMethod
        public Maybe<Optional<DataLevel>> handle(GetCurrentItemRequest<DataLevel> request) {
            // Answers only the GLOBAL level; for any other level the Maybe completes empty.
            if (request.dataLevel == DataLevel.GLOBAL) {
                return Maybe.just(Optional.of(DataLevel.GLOBAL));
            } else
                return Maybe.empty();
        }


        @ActionMethod
        public Maybe<Boolean> handle(CheckMaySwitchToPhraseRequest<PHRASE> request) {
            // Switching to any phrase is always allowed here.
            return Maybe.just(true);
        }

        @ActionMethod
        public Maybe<Optional<LEARNING_UNIT>> handle(GetCurrentLearningUnitRequest<LEARNING_UNIT> request) {
            return Maybe.fromCallable(() -> Optional.ofNullable(getLearningUnit()));
        }

        @ActionMethod
        public Maybe<EPISODE_SETTINGS> handle(GetCurrentEpisodeSettings<EPISODE_SETTINGS> request) {
            // When mEpisodeSettings is null, the RxJava 2 Maybe completes empty rather than
            // emitting.
            return Maybe.fromCallable(() -> mEpisodeSettings);
        }

        @ActionMethod
        public Maybe<List<PHRASE>> handle(GetCurrentPhrasesRequest<PHRASE> request) {
            // Gives an empty list when there is no current chapter; otherwise it returns the
            // chapter's own phrases list as it stands.
            return Maybe.fromCallable(() -> {
                CHAPTER chapter = getCurrentChapter();
                if (chapter == null) {
                    return Collections.emptyList();
                }
                return chapter.phrases;
            });
        }


        @ActionMethod
        public Maybe<HashMap<PHRASE, HashMap<ContentType, List<File>>>> handle(GetCurrentLessonRecordings<PHRASE> ref) {
            // Returns a fresh empty map on each call, since no recordings are kept at this level.
            return Maybe.fromCallable(HashMap::new);
        }
    }
}
