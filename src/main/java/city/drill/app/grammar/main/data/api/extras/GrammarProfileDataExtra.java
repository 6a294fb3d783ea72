package city.drill.app.grammar.main.data.api.extras;

import o.c.a.u;

/**
 * Wraps the timestamp of the global settings; the field stays null when it is absent.
 */
public class GrammarProfileDataExtra {
  public u globalSettingsDate;

  @Override
  public String toString() {
    return "GrammarProfileDataExtra{" +
            "globalSettingsDate=" + globalSettingsDate +
            '}';
  }
}
