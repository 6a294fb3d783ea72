/*
 * Bus request with no fields for the current global settings; the answer type is the settings
 * object, and BaseGlobalSettingsController answers it.
 */
package city.drill.app.settings.globalsettings.events;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.SettingsFactory;

public class GetCurrentGlobalSettings<GLOBAL_SETTINGS extends SettingsFactory>
    extends ActionRequest<GLOBAL_SETTINGS> {
  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("GetCurrentGlobalSettings{");
    sb.append("}");
    return sb.toString();
  }
}
