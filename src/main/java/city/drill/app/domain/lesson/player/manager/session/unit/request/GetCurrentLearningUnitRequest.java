/*
 * Parameterless request for the current learning unit, wrapped in Optional so an absent unit can
 * be reported; PhraseResultsManager unwraps it with Optional::get.
 */
package city.drill.app.domain.lesson.player.manager.session.unit.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.util.Optional;

public class GetCurrentLearningUnitRequest<T extends LearningUnit> extends ActionRequest<Optional<T>> {

    @Override
    public String toString() {
        return "GetCurrentLearningUnitRequest{" +
                "}";
    }
}
