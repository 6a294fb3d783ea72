/*
 * Combines a local and a global lesson manager into one learning unit manager and registers both
 * as child action managers. Queries for the learning unit, chapters, settings and themes all go to
 * the local manager. The busy and stopped states take both children into account. Full state
 * copies re-link the child references, so the target refers to the matching children.
 */
package city.drill.app.engine.lesson.episode.flow.base.manager;

import city.drill.app.data.api.model.MediaItem;
import city.drill.app.lesson.model.ChapterContent;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;

import java.util.List;

public abstract class LessonManagerBase
        <LEARNING_UNIT extends LearningUnit, THEME extends MediaItem, CHAPTER extends ChapterContent<?, ?>, CONTENT_SETTINGS
                extends ContentRequest, EPISODE_SETTINGS extends MediaRequest, LOCAL_LESSON_MANAGER extends AbstractEpisodeLesson<LEARNING_UNIT, ?, THEME, CHAPTER,
                CONTENT_SETTINGS, EPISODE_SETTINGS, ?, ?, LOCAL_LESSON_MANAGER>, GLOBAL_LESSON_MANAGER extends
                AbstractLesson<LEARNING_UNIT, ?, ?, ?, GLOBAL_LESSON_MANAGER>, AM extends LessonManagerBase>
        extends AbstractStoppableLearningUnit<LEARNING_UNIT, AM> {

    LOCAL_LESSON_MANAGER mLocalLessonManager;
    GLOBAL_LESSON_MANAGER mGlobalLessonManager;

    public LessonManagerBase(LOCAL_LESSON_MANAGER localLessonManager, GLOBAL_LESSON_MANAGER globalLessonManager) {
        mLocalLessonManager = localLessonManager;
        addChildActionManager(localLessonManager);
        mGlobalLessonManager = globalLessonManager;
        addChildActionManager(globalLessonManager);
    }

    @Override
    public LEARNING_UNIT getLearningUnit() {
        return getLocalLessonManager().getLearningUnit();
    }

    @Override
    public boolean isBusy() {
        // Busy whenever either child is busy.
        return getGlobalLessonManager().isBusy() || getLocalLessonManager().isBusy();
    }

    /**
     * Stopped while either child is, as a placeholder lesson of a unit not yet loaded is; a play
     * click then loads the next lesson.
     */
    @Override
    public boolean isStopped() {
        return super.isStopped() || getGlobalLessonManager().isStopped() || getLocalLessonManager().isStopped();
    }

    @Override
    public void copyState(AM fromManager, AM toManager, StateType state) {
        super.copyState(fromManager, toManager, state);
        // Only FULL and FULL_NO_INITIALIZE copies re-link the children; other state types leave
        // the target's own children in place.
        if (state.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            // The setter and getter lambdas tell syncChildAction which child field to read from
            // the source and to write on the target.
            syncChildAction(fromManager, toManager, state, (target, manager) -> target.mLocalLessonManager = manager, source -> source.mLocalLessonManager, null);
            syncChildAction(fromManager, toManager, state, (target, manager) -> target.mGlobalLessonManager = manager, source -> source.mGlobalLessonManager, null);
        }
    }

    public List<CHAPTER> getChapters() {
        return getLocalLessonManager().getChapters();
    }

    public EPISODE_SETTINGS getEpisodeSettings() {
        return getLocalLessonManager().getEpisodeSettings();
    }

    public GLOBAL_LESSON_MANAGER getGlobalLessonManager() {
        return mGlobalLessonManager;
    }

    public LOCAL_LESSON_MANAGER getLocalLessonManager() {
        return mLocalLessonManager;
    }

    public CONTENT_SETTINGS getContentSettings() {
        return getLocalLessonManager().getContentSettings();
    }

    public List<THEME> getThemes() {
        return getLocalLessonManager().getThemes();
    }

    public boolean isPlayable() {
        // Playable only while the local manager's chapter manager is idle.
        return getLocalLessonManager().isChapterManagerIdle();
    }

    /** A next chapter is available while the current one is not the last of the local lesson. */
    public boolean isNextAvailable() {
        List<CHAPTER> chapters = getChapters();
        // A null chapter list means no next chapter. At index 2 of 4 chapters, 3 < 4 holds; at
        // index 3 it does not.
        return chapters != null && getLocalLessonManager().getCurrentChapterIndex() + 1 < chapters.size();
    }

    public boolean isFinished() {
        // Reports finished whenever the local manager holds a chapter manager.
        return getLocalLessonManager().hasChapterManager();
    }

    @Override
    public boolean isCompleted() {
        // This base class always reports not completed; subclasses may override.
        return false;
    }
}
