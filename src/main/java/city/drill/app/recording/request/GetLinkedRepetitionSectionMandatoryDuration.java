/*
 * Field-less ActionRequest whose reply is a boxed Long; toString prints the class name with empty
 * braces.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;

public class GetLinkedRepetitionSectionMandatoryDuration extends ActionRequest<Long> {

    @Override
    public String toString() {
        return "GetLinkedRepetitionSectionMandatoryDuration" + "{" +
                "}";
    }

}
