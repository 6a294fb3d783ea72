/*
 * Bus request with a Boolean result; SpeedTestViewModel answers it by cancelling any running speed
 * test.
 */
package city.drill.app.connectivity.check.presentation;

import city.drill.app.bus.ActionRequest;

public class ResetSpeedTestAction extends ActionRequest<Boolean> {
    @Override
    public String toString() {
        return "ResetConnectionSpeedTest{" +
                '}';
    }
}
