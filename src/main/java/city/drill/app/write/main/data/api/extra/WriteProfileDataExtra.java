package city.drill.app.write.main.data.api.extra;

import o.c.a.u;

/**
 * Extra profile data for the write mode; globalSettingsDate may be null.
 */
public class WriteProfileDataExtra {
    public u globalSettingsDate;

    @Override
    public String toString() {
        return "WriteProfileDataExtra{" +
                "globalSettingsDate=" + globalSettingsDate +
                '}';
    }
}
