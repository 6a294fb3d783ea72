package city.drill.app.feature.program.engine.actions.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;

/**
 * Asks the lesson's action manager for the settings of the current phrase program.
 */
public class GetSettingsRequest extends ActionRequest<PhraseSettings> {

    @Override
    public String toString() {
        return "GetSettingsRequest{}";
    }
}
