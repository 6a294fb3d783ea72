/*
 * Holds a learning unit id for a request typed to an Integer result; toString prints the id under
 * the RemoveAnalyticsEventsRequest label.
 */
package city.drill.app.analytics.store.request;

import city.drill.app.bus.ActionRequest;

public class RemoveEventsRequest extends ActionRequest<Integer> {
    public final String learningUnitId;

    public RemoveEventsRequest(String learningUnitId) {
        this.learningUnitId = learningUnitId;
    }

    @Override
    public String toString() {
        return "RemoveAnalyticsEventsRequest{" +
                "learningUnitId=" + learningUnitId +
                '}';
    }
}
