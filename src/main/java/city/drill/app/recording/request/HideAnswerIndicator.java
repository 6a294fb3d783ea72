/*
 * Field-less ActionRequest answered with a Boolean; toString prints the class name with empty
 * braces.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;

public class HideAnswerIndicator extends ActionRequest<Boolean> {

    @Override
    public String toString() {
        return "HideAnswerIndicator" + "{" +
                "}";
    }

}
