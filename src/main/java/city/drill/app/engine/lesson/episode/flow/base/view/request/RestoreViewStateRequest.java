/*
 * A request with no fields, answered with a Boolean; toString prints only its name.
 */
package city.drill.app.engine.lesson.episode.flow.base.view.request;

import city.drill.app.bus.ActionRequest;

public class RestoreViewStateRequest extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "RestoreViewStateRequest{" +
                '}';
    }
}
