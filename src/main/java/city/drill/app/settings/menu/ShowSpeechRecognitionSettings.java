/*
 * Bus request with no fields, answered with a Boolean; its toString prints the type name and empty
 * braces.
 */
package city.drill.app.settings.menu;

import city.drill.app.bus.ActionRequest;

public class ShowSpeechRecognitionSettings extends ActionRequest<Boolean> {
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("ShowSpeechRecognitionSettings{");
    sb.append("}");
    return sb.toString();
  }
}
