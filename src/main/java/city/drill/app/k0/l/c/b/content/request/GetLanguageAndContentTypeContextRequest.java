/*
 * Request with no fields for the bus, whose typed answer is a LanguageAndContentType; toString
 * prints only the class name.
 */
package city.drill.app.k0.l.c.b.content.request;

import city.drill.app.k0.l.c.b.content.LanguageAndContentType;
import city.drill.app.bus.ActionRequest;

public class GetLanguageAndContentTypeContextRequest extends ActionRequest<LanguageAndContentType> {

    @Override
    public String toString() {
        return "GetLanguageAndContentTypeContextRequest{" +
                '}';
    }
}
