/*
 * Carries the inputs for loading an episode's markup for one learning unit: which episode, a time
 * within the unit, and profile data. The reply is an optional episode manager. toString prints a
 * short description of the unit and passes the profile data through ClassNames.describe.
 */
package city.drill.app.lesson.loader.request;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.util.ClassNames;
import city.drill.app.util.Optional;

/**
 * The manager type must be an episode lesson whose learning unit type matches this request's
 * learning unit.
 */
public class LoadMediaMarkupRequest<LEARNING_UNIT extends LearningUnit,
        LESSON_MANAGER extends AbstractEpisodeLesson<LEARNING_UNIT,
                ?, ?, ?, ?, ?, ?, ?, ?>>
        extends ActionRequest<Optional<LESSON_MANAGER>> {

    public final LEARNING_UNIT learningUnit;
    public final int episodeNumber;
    public final long learningUnitTime;
    public final ProfileData profileData;

    public LoadMediaMarkupRequest(final LEARNING_UNIT learningUnit,
                                  final int episodeNumber, final long learningUnitTime,
                                  final ProfileData profileData) {
        this.learningUnit = learningUnit;
        this.episodeNumber = episodeNumber;
        this.learningUnitTime = learningUnitTime;
        this.profileData = profileData;
    }

    @Override public String toString() {
        return "LoadMediaMarkupRequest" + '{'
                + "learningUnit=" + LearningUnit.shortDescription(learningUnit)
                + ", episodeNumber=" + episodeNumber
                + ", learningUnitTime=" + learningUnitTime
                + ", profileData=" + ClassNames.describe(profileData)
                + '}';
    }
}
