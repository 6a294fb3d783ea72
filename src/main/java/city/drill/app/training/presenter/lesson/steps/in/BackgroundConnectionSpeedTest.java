/*
 * Carries no data: an ActionRequest typed on Boolean, whose toString prints only the class name.
 */
package city.drill.app.training.presenter.lesson.steps.in;

import city.drill.app.bus.ActionRequest;

public class BackgroundConnectionSpeedTest extends ActionRequest<Boolean> {
    @Override
    public String toString() {
        return "BackgroundConnectionSpeedTest{" +
                '}';
    }
}
