/*
 * A field-less ActionRequest with a Boolean result type; it carries no data, so every instance
 * prints as "ShowLearningProgramSettings{}".
 */
package city.drill.app.settings.watch.learningprogram;

import city.drill.app.bus.ActionRequest;

public class ShowLearningProgramSettings
        extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return new StringBuilder("ShowLearningProgramSettings{")
                .append("}")
                .toString();
    }
}
