/*
 * Moshi adapter that converts the lesson length fields between milliseconds in LessonSettings and
 * minutes in the JSON type LessonLength. Each builder's copy constructor carries the other fields
 * across unchanged.
 */
package city.drill.app.lesson.main.data.api.model.util.moshi;

import city.drill.app.lesson.main.data.api.lesson.LessonLength;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.concurrent.TimeUnit;

public class LessonSettingsAdapter {

    @ToJson
    LessonLength jsonFromSettings(LessonSettings settings) {
        LessonLength.Builder builder = new LessonLength.Builder(settings);
        // toMinutes truncates, so 90,000 ms (1.5 minutes) is written as 1, and sub-minute parts
        // are lost on a round trip.
        builder.setLessonLength((int) TimeUnit.MILLISECONDS.toMinutes(settings.lessonLength));
        builder.setRequestedLessonLength(
                (int) TimeUnit.MILLISECONDS.toMinutes(settings.requestedLessonLength));
        return builder.build();
    }

    @FromJson
    LessonSettings settingsFromJson(LessonLength settingsJson) {
        LessonSettings.Builder builder = new LessonSettings.Builder(settingsJson);
        // Minutes become milliseconds cast to int; for example, 30 becomes 1,800,000. The int cast
        // holds up to about 35,791 minutes.
        builder.setLessonLength(
                (int) TimeUnit.MINUTES.toMillis(settingsJson.lessonLength));
        builder.setRequestedLessonLength(
                (int) TimeUnit.MINUTES.toMillis(
                        settingsJson.requestedLessonLength));
        return builder.build();
    }
}
