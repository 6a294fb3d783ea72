/*
 * Carries no fields: an ActionRequest whose type argument is BluetoothHeadsetManager, and whose
 * toString gives just the class name with empty braces.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;
import city.drill.app.util.bluetooth.BluetoothHeadsetManager;

public class GetBluetoothHeadsetManager extends ActionRequest<BluetoothHeadsetManager> {
    @Override
    public String toString() {
        return "GetBluetoothHeadsetManager{" +
                '}';
    }
}
