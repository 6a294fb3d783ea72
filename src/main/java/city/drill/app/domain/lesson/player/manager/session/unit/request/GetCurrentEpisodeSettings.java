/*
 * Parameterless bus request answered with the current episode settings, typed by the caller as
 * some ContentRange subtype.
 */
package city.drill.app.domain.lesson.player.manager.session.unit.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.ContentRange;

public class GetCurrentEpisodeSettings<EPISODE_SETTINGS extends ContentRange> extends ActionRequest<EPISODE_SETTINGS> {
    @Override
    public String toString() {
        return "GetCurrentEpisodeSettings{" +
                "}";
    }
}
