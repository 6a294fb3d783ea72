/*
 * Request with no payload whose reply is a List of the word type; toString prints only the class
 * name.
 */
package city.drill.app.core.lesson.engine.modules.words.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.learning.engine.logic.words.BilingualText;

import java.util.List;

public class GetCurrentWordsRequest<P extends BilingualText> extends ActionRequest<List<P>> {
    @Override
    public String toString() {
        return "GetCurrentWordsRequest{" +
                '}';
    }
}
