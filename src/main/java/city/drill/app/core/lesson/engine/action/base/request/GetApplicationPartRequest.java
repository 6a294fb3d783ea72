/*
 * Request object typed to AppPart that carries no fields; its toString prints only the class name
 * and empty braces, for logging.
 */
package city.drill.app.core.lesson.engine.action.base.request;

import city.drill.app.part.AppPart;
import city.drill.app.bus.ActionRequest;

public class GetApplicationPartRequest extends ActionRequest<AppPart> {
    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetApplicationPartRequest{");
        sb.append('}');
        return sb.toString();
    }
}
