/*
 * Declares three watch preferences: the active learning unit as Moshi-converted settings, a raw
 * string entry, and a string set. Each one reads from the shared preferences storage, and only the
 * first also needs Moshi to convert its stored value.
 */
package city.drill.app.features.watch.media.di;

import city.drill.app.part.AppPart;
import city.drill.app.json.adapter.ValidatedPreference;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.media.data.di.qualifiers.ActiveMedia;
import city.drill.app.watch.main.media.data.di.qualifiers.WatchedMedia;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;

import java.util.Set;

public class WatchMediaModule {

    @ApplicationScope
    @ActiveMedia
    Preference<IdentifiedLessonSettings> provideActiveMedia(RxSharedPreferences store, Moshi converter) {
        // The key is "Watch." plus the qualifier's simple name, giving "Watch.ActiveMedia". The
        // default value is a settings object built with id "NO_ID", and the cast lets build() be
        // called on IdentifiedLessonSettings.Builder.
        return new ValidatedPreference<IdentifiedLessonSettings>(
                store,
                "Watch." + ActiveMedia.class.getSimpleName(),
                ((IdentifiedLessonSettings.Builder) new IdentifiedLessonSettings.Builder().setId("NO_ID")).build(),
                converter.adapter(IdentifiedLessonSettings.class)
        ) {
            @Override
            protected boolean isValid(IdentifiedLessonSettings value) {
                // Only null counts as invalid, so any non-null settings object passes.
                return value != null;
            }
        };
    }

    @ApplicationScope
    @ActiveMedia
    Preference<String> provideActiveMediaKey(RxSharedPreferences store) {
        return store.getString("active_media");
    }

    @ApplicationScope
    @WatchedMedia
    Preference<Set<String>> provideWatchedMedia(RxSharedPreferences store) {
        // The key is the WATCH part's name, a dot, then "WatchedMedia".
        return store.getStringSet(
                AppPart.WATCH.getName() + "." + WatchedMedia.class.getSimpleName()
        );
    }
}
