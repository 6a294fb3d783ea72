/*
 * Carries one ZonedDateTime field, null until assigned, and prints it through toString.
 */
package city.drill.app.write.main.data.api.extra;

import org.threeten.bp.ZonedDateTime;

public class WriteProfileDataExtra {
    public ZonedDateTime globalSettingsDate;

    @Override
    public String toString() {
        return "WriteProfileDataExtra{" +
                "globalSettingsDate=" + globalSettingsDate +
                '}';
    }
}
