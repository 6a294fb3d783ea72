/*
 * An empty request whose reply type is SpeedTestStateStore.State. It has no fields, so instances
 * differ only by identity.
 */
package city.drill.app.connectionspeed.query;

import city.drill.app.connectivity.check.presentation.SpeedTestStateStore;
import city.drill.app.bus.ActionRequest;

public class GetConnectionSpeedTestPersistentState extends ActionRequest<SpeedTestStateStore.State> {
    @Override
    public String toString() {
        return "GetConnectionSpeedTestPersistentState{"
                + "}";
    }
}
