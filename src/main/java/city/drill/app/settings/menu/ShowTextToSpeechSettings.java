/*
 * Bus request with no fields, answered with a Boolean; toString prints only the type name and
 * braces.
 */
package city.drill.app.settings.menu;

import city.drill.app.bus.ActionRequest;

public class ShowTextToSpeechSettings extends ActionRequest<Boolean> {
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("ShowTextToSpeechSettings{");
    sb.append("}");
    return sb.toString();
  }
}
