/*
 * Bus request carrying a help message as a MessageType, answered with a Boolean; toString includes
 * the message.
 */
package city.drill.app.settings.menu;

import city.drill.app.actions.MessageType;
import city.drill.app.bus.ActionRequest;

public class ShowSettingsHelp extends ActionRequest<Boolean> {
  /**
   * Set once in the constructor; null prints as null.
   */
  public final MessageType helpMessage;

  public ShowSettingsHelp(MessageType helpMessage) {
    this.helpMessage = helpMessage;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("ShowSettingsHelp{");
    sb.append("helpMessage=").append(helpMessage);
    sb.append('}');
    return sb.toString();
  }
}
