/*
 * Carries a learning unit id for a request whose result is a list of EventDetails; toString prints
 * the id under the LoadAnalyticsEventsRequest label.
 */
package city.drill.app.analytics.store.request;

import city.drill.app.analytics.event.EventDetails;
import city.drill.app.bus.ActionRequest;

import java.util.List;

public class LoadEventsRequest extends ActionRequest<List<EventDetails>> {
    public final String learningUnitId;

    public LoadEventsRequest(String learningUnitId) {
        this.learningUnitId = learningUnitId;
    }

    @Override
    public String toString() {
        return "LoadAnalyticsEventsRequest{" +
                "learningUnitId=" + learningUnitId +
                '}';
    }
}
