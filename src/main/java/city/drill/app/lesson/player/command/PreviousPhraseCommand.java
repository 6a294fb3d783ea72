/*
 * Field-less bus request expecting a Boolean, with the inherited toString.
 */
package city.drill.app.lesson.player.command;

import city.drill.app.bus.ActionRequest;

public class PreviousPhraseCommand extends ActionRequest<Boolean> {
}
