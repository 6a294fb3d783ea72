/*
 * Bus request with no fields, answered with a Boolean; toString prints only the type name and
 * empty braces.
 */
package city.drill.app.settings.menu;

import city.drill.app.bus.ActionRequest;

public class CloseSettings extends ActionRequest<Boolean> {
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("CloseSettings{");
    sb.append("}");
    return sb.toString();
  }
}
