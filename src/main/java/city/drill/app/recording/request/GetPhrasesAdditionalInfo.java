/*
 * Field-less ActionRequest whose reply is a List of QuestionSet; toString prints the class name
 * with empty braces.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.main.data.api.lesson.QuestionSet;

import java.util.List;

public class GetPhrasesAdditionalInfo extends ActionRequest<List<QuestionSet>> {

    @Override
    public String toString() {
        return "GetPhrasesAdditionalInfo" + "{" +
                "}";
    }

}
