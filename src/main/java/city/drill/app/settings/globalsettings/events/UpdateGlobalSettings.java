/*
 * Bus request carrying a new global settings object, answered with a Boolean telling whether the
 * file store saved it.
 */
package city.drill.app.settings.globalsettings.events;

import city.drill.app.bus.ActionRequest;
import city.drill.app.lesson.model.SettingsFactory;

public class UpdateGlobalSettings<GLOBAL_SETTINGS extends SettingsFactory>
    extends ActionRequest<Boolean> {
  public final GLOBAL_SETTINGS globalSettings;
  /**
   * True for edits made by LearningProgramSettingsItem, whose handler then keeps its cached
   * program; the watch sync sends false.
   */
  public final boolean localUpdate;

  public UpdateGlobalSettings(GLOBAL_SETTINGS globalSettings, boolean localUpdate) {
    this.globalSettings = globalSettings;
    this.localUpdate = localUpdate;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder("UpdateGlobalSettings{");
    sb.append("globalSettings=").append(globalSettings);
    sb.append(", localUpdate=").append(localUpdate);
    sb.append('}');
    return sb.toString();
  }
}
