/*
 * Bus request that carries a LessonParams value and expects a reply of that same type parameter,
 * so its input and its answer share SETTINGS. toString describes the carried value through
 * ClassNames.describe.
 */
package city.drill.app.settings.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.domain.lesson.model.session.config.LessonParams;
import city.drill.app.util.ClassNames;

public class GetLessonSettingsRequest<SETTINGS extends LessonParams> extends ActionRequest<SETTINGS> {
    public final SETTINGS settings;

    public GetLessonSettingsRequest(SETTINGS settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return "GetLessonSettingsRequest{" +
                "settings=" + ClassNames.describe(settings) +
                '}';
    }
}
