package city.drill.app.words.main.data.api.model;

import o.c.a.u;

/**
 * Profile extra carrying when the global settings were last set.
 */
public class WordsProfileDataExtra {

    public u globalSettingsDate;

    @Override
    public String toString() {
        return "WordsProfileDataExtra{" +
                "globalSettingsDate=" + globalSettingsDate +
                '}';
    }
}
