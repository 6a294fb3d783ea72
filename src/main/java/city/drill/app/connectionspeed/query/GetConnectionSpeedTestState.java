/*
 * An empty request type answered with a SpeedTestState. It carries no fields of its own.
 */
package city.drill.app.connectionspeed.query;

import city.drill.app.connectioncheck.provider.state.SpeedTestState;
import city.drill.app.bus.ActionRequest;

public class GetConnectionSpeedTestState extends ActionRequest<SpeedTestState> {

    @Override
    public String toString() {
        return "GetConnectionSpeedTestState{"
                + "}";
    }
}
