/*
 * Carries a final SpeedTestState as a StickyMessage. toString embeds the state's own toString, so
 * a log shows its report, percent and error.
 */
package city.drill.app.connectionspeed.event;

import city.drill.app.connectioncheck.provider.state.SpeedTestState;
import city.drill.app.bus.StickyMessage;

public class ConnectionSpeedTestDone extends StickyMessage {

    public final SpeedTestState state;

    public ConnectionSpeedTestDone(SpeedTestState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ConnectionSpeedTestDone{"
                + "state=" + state
                + '}';
    }
}
