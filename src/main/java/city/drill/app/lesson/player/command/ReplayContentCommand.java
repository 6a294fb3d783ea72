/*
 * Bus request expecting a Boolean that carries which content type to replay. The player control
 * bar builds it from the tapped type, and toString includes it.
 */
package city.drill.app.lesson.player.command;

import city.drill.app.bus.ActionRequest;
import city.drill.app.k0.l.c.b.content.ContentType;

public class ReplayContentCommand extends ActionRequest<Boolean> {

    public final ContentType contentType;

    public ReplayContentCommand(ContentType contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "ReplayContent{" +
                "contentType=" + contentType +
                '}';
    }
}
