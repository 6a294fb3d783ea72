/*
 * Request with no payload whose reply is an Optional of the word type, so the reply may hold no
 * word.
 */
package city.drill.app.core.lesson.engine.modules.words.requests;

import city.drill.app.bus.ActionRequest;
import city.drill.app.core.learning.engine.logic.words.BilingualText;
import city.drill.app.util.Optional;

public class GetCurrentWordRequest<P extends BilingualText> extends ActionRequest<Optional<P>> {
    @Override
    public String toString() {
        return "GetCurrentWordRequest{" +
                '}';
    }
}
