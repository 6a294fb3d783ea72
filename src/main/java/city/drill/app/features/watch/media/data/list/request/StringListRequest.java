/*
 * Typed bus request whose handler answers with an Optional string.
 */
package city.drill.app.features.watch.media.data.list.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.util.Optional;

public class StringListRequest extends ActionRequest<Optional<String>> {
}
