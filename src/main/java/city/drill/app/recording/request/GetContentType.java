/*
 * Field-less ActionRequest whose reply type is ContentType; toString is inherited.
 */
package city.drill.app.recording.request;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.content.ContentType;

public class GetContentType extends ActionRequest<ContentType> {
}
