/*
 * Moshi adapter that converts lesson length settings between the JSON form, counted in whole
 * seconds, and the in-app form, counted in milliseconds; both length fields are converted and the
 * rest is copied by each builder.
 */
package city.drill.app.books.main.data.api.model.util.moshi;

import city.drill.app.books.main.data.api.content.BookLength;
import city.drill.app.books.main.data.api.content.ExtendedBookLength;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.concurrent.TimeUnit;

public class LessonSettingsAdapter {

    @ToJson
    BookLength jsonFromSettings(ExtendedBookLength settings) {
        // Conversion truncates to whole seconds, so 90500 ms is written as 90 and reads back as
        // 90000 ms.
        return new BookLength.DefaultBookLengthBuilder(settings)
                .setBookLength((int) TimeUnit.MILLISECONDS.toSeconds(settings.bookLength))
                .setPreviousChaptersLength((int) TimeUnit.MILLISECONDS.toSeconds(settings.previousChaptersLength))
                .build();
    }

    /**
     * Each second becomes 1000 ms, and the result is cast to int.
     */
    @FromJson
    ExtendedBookLength settingsFromJson(BookLength json) {
        return new ExtendedBookLength.ExtendedBookLengthBuilder(json)
                .setBookLength((int) TimeUnit.SECONDS.toMillis(json.bookLength))
                .setPreviousChaptersLength((int) TimeUnit.SECONDS.toMillis(json.previousChaptersLength))
                .build();
    }
}
