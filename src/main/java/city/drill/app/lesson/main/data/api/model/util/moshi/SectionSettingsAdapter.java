/*
 * Moshi adapter that converts section length and average phrase repetition time between
 * milliseconds in PhraseSettings and seconds in the JSON type SectionConfig. Other fields pass
 * through the builders' copy constructors.
 */
package city.drill.app.lesson.main.data.api.model.util.moshi;

import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.SectionConfig;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.concurrent.TimeUnit;

public class SectionSettingsAdapter {

    @ToJson
    SectionConfig jsonFromSettings(PhraseSettings settings) {
        // toSeconds truncates, so a section length of 2,500 ms is written as 2. The repetition
        // time is divided by 1,000 ms per second.
        return new SectionConfig.DefaultSectionConfigBuilder(settings)
                .setSectionLength(
                        (int) TimeUnit.MILLISECONDS.toSeconds(
                                settings.sectionLength))
                .setAveragePhraseRepetitionTime(
                        settings.averagePhraseRepetitionTime / TimeUnit.SECONDS.toMillis(1))
                .build();
    }

    @FromJson
    PhraseSettings settingsFromJson(SectionConfig settingsJson) {
        // Seconds go back to milliseconds, so 45 becomes 45,000, and the section length is cast to
        // int.
        return new PhraseSettings.Builder(settingsJson)
                .setSectionLength(
                        (int) TimeUnit.SECONDS.toMillis(settingsJson.sectionLength))
                .setAveragePhraseRepetitionTime(
                        TimeUnit.SECONDS.toMillis(1) * settingsJson.averagePhraseRepetitionTime)
                .build();
    }
}
