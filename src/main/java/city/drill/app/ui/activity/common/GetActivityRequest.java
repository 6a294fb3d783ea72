/*
 * ActionRequest whose result type is Activity. It carries no fields, so toString always prints
 * empty braces.
 */
package city.drill.app.ui.activity.common;

import android.app.Activity;

import city.drill.app.bus.ActionRequest;

public class GetActivityRequest extends ActionRequest<Activity> {

    @Override
    public String toString() {
        return "GetActivityRequest{" +
                "}";
    }
}
