/*
 * Describes one load of a merged lesson manager: the learning unit and the position to load, the
 * content settings that bound it, three flags that choose which parts are fetched again, and
 * optionally an existing manager whose parts can be reused. AbstractLessonLoader reads each of
 * these fields when it decides which child loaders to call.
 */
package city.drill.app.lesson.loader.request;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.LessonManagerBase;
import city.drill.app.util.Optional;

public class LoadNextMergedLessonRequest<
        LEARNING_UNIT extends LearningUnit,
        CONTENT_SETTINGS extends ContentRequest,
        MANAGER extends LessonManagerBase<LEARNING_UNIT, ?, ?, ?, ?, ?, ?, ?>>
        extends ActionRequest<Optional<MANAGER>> {
    public final LEARNING_UNIT learningUnit;
    /**
     * A negative episodeNumber leaves the episode to the content settings or the lesson response,
     * and a learningUnitTime below 0 means no position is requested.
     */
    public final int episodeNumber;
    public final long learningUnitTime;
    /**
     * reloadMarkup fetches the episode markup instead of reusing lessonManager's local part;
     * reloadGlobalLesson fetches the next global lesson; reloadLesson fetches the next lesson
     * response and needs lessonManager to be set.
     */
    public final boolean reloadMarkup;
    public final boolean reloadGlobalLesson;
    public final boolean reloadLesson;
    public final CONTENT_SETTINGS contentSettings;
    public final ProfileData profileData;
    /**
     * May be null, in which case the global part is loaded for the current learning unit unless
     * reloadGlobalLesson is set.
     */
    public final MANAGER lessonManager;

    /**
     * The constructor takes contentSettings before the three flags, which differs from the field
     * order.
     */
    public LoadNextMergedLessonRequest(final LEARNING_UNIT learningUnit,
                                       final int episodeNumber, final long learningUnitTime,
                                       final CONTENT_SETTINGS contentSettings,
                                       final boolean reloadMarkup,
                                       final boolean reloadGlobalLesson,
                                       final boolean reloadLesson,
                                       final ProfileData profileData,
                                       final MANAGER lessonManager) {
        this.learningUnit = learningUnit;
        this.episodeNumber = episodeNumber;
        this.learningUnitTime = learningUnitTime;
        this.reloadMarkup = reloadMarkup;
        this.reloadGlobalLesson = reloadGlobalLesson;
        this.reloadLesson = reloadLesson;
        this.contentSettings = contentSettings;
        this.profileData = profileData;
        this.lessonManager = lessonManager;
    }

    @Override
    public String toString() {
        // profileData and lessonManager are left out of the printed form.
        return "LoadNextMergedLessonRequest" + '{'
                + "learningUnit=" + LearningUnit.shortDescription(learningUnit)
                + ", episodeNumber=" + episodeNumber
                + ", learningUnitTime=" + learningUnitTime
                + ", contentSettings=" + contentSettings
                + ", reloadMarkup=" + reloadMarkup
                + ", reloadGlobalLesson=" + reloadGlobalLesson
                + ", reloadLesson=" + reloadLesson
                + '}';
    }
}
