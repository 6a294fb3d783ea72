/*
 * An ActionRequest answered with a Boolean that carries a mutable public time field, which starts
 * at 0.
 */
package city.drill.app.core.lesson.impl.player.session.timing.request;

import city.drill.app.bus.ActionRequest;

public class GetChapterTimeRequest extends ActionRequest<Boolean> {
    public long time;
}
