/*
 * Holds the date of the global words settings for profile data; toString prints only that date.
 */
package city.drill.app.words.main.data.api.model;

import org.threeten.bp.ZonedDateTime;

public class WordsProfileDataExtra {

    public ZonedDateTime globalSettingsDate;

    @Override
    public String toString() {
        return "WordsProfileDataExtra{" +
                "globalSettingsDate=" + globalSettingsDate +
                '}';
    }
}
