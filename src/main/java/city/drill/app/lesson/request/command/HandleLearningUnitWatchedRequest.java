/*
 * A bus request that carries a learning unit and the MediaRequest it was played with, and expects
 * a Boolean answer.
 */
package city.drill.app.lesson.request.command;

import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.bus.ActionRequest;

public class HandleLearningUnitWatchedRequest<LEARNING_UNIT extends LearningUnit> extends ActionRequest<Boolean> {

    public final LEARNING_UNIT learningUnit;
    public final MediaRequest episodeSettings;

    public HandleLearningUnitWatchedRequest(LEARNING_UNIT learningUnit, MediaRequest episodeSettings) {
        this.learningUnit = learningUnit;
        this.episodeSettings = episodeSettings;
    }

    @Override
    public String toString() {
        // The description label omits the Request suffix and relies on the toString of both
        // fields.
        return "HandleLearningUnitWatched{" +
                "learningUnit=" + learningUnit +
                ", episodeSettings=" + episodeSettings +
                '}';
    }
}
