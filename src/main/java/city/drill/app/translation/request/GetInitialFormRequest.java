/*
 * Bus request asking for the initial form of a text in a given language, tied to a learning unit,
 * and answered with a String. Its fields are fixed at construction, and toString prints all of
 * them quoted.
 */
package city.drill.app.translation.request;

import city.drill.app.bus.ActionRequest;

public class GetInitialFormRequest extends ActionRequest<String> {
    public final String learningUnitId;
    public final String language;
    public final String text;

    public GetInitialFormRequest(String learningUnitId, String language, String text) {
        this.learningUnitId = learningUnitId;
        this.language = language;
        this.text = text;
    }

    @Override
    public String toString() {
        return "GetInitialFormRequest{" +
                "learningUnitId='" + learningUnitId + '\'' +
                ", language='" + language + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
