/*
 * Bus request with no fields, answered with a Boolean; toString prints only empty braces.
 */
package city.drill.app.settings.menu;

import city.drill.app.bus.ActionRequest;

public class ShowGoogleAppSettings extends ActionRequest<Boolean> {
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("ShowGoogleAppSettings{");
    sb.append("}");
    return sb.toString();
  }
}
