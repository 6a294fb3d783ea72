/*
 * Holds the date of the grammar global settings; toString prints null when no date is set.
 */
package city.drill.app.grammar.main.data.api.extras;

import org.threeten.bp.ZonedDateTime;

public class GrammarProfileDataExtra {
  public ZonedDateTime globalSettingsDate;

  @Override
  public String toString() {
    return "GrammarProfileDataExtra{" +
            "globalSettingsDate=" + globalSettingsDate +
            '}';
  }
}
