/*
 * Holds a learning unit id for a request typed to a Boolean result; toString shows it under the
 * ReleaseAnalyticsStoreRequest label.
 */
package city.drill.app.analytics.store.request;

import city.drill.app.bus.ActionRequest;

public class ReleaseStoreRequest extends ActionRequest<Boolean> {
    public final String learningUnitId;

    public ReleaseStoreRequest(String learningUnitId) {
        this.learningUnitId = learningUnitId;
    }

    @Override
    public String toString() {
        return "ReleaseAnalyticsStoreRequest{" +
                "learningUnitId=" + learningUnitId +
                '}';
    }
}
