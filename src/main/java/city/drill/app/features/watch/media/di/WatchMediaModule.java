package city.drill.app.features.watch.media.di;

import city.drill.app.part.AppPart;
import city.drill.app.json.adapter.ValidatedPreference;
import city.drill.app.di.qualifiers.ApplicationScope;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.media.data.di.qualifiers.ActiveMedia;
import city.drill.app.watch.main.media.data.di.qualifiers.WatchedMedia;

import f.c.a.b.g_2;
import f.c.a.b.i_2;
import f.g.a.y;

import java.util.Set;

public class WatchMediaModule {

    @ApplicationScope
    @ActiveMedia
    g_2<IdentifiedLessonSettings> provideActiveMedia(i_2 store, y converter) {
        // Preference keyed by the simple name of the qualifier; when nothing valid is stored, a
        // placeholder with id "NO_ID" is used.
        return new ValidatedPreference<IdentifiedLessonSettings>(
                store,
                "Watch." + ActiveMedia.class.getSimpleName(),
                ((IdentifiedLessonSettings.Builder) new IdentifiedLessonSettings.Builder().setId("NO_ID")).build(),
                converter.c(IdentifiedLessonSettings.class)
        ) {
            // Only null is rejected, so any decoded settings object counts as valid.
            @Override
            protected boolean isValid(IdentifiedLessonSettings value) {
                return value != null;
            }
        };
    }

    @ApplicationScope
    @ActiveMedia
    g_2<String> provideActiveMediaKey(i_2 store) {
        return store.g("active_media");
    }

    /**
     * The key is built from the part name plus the qualifier name, so renaming either changes
     * where the set is stored.
     */
    @ApplicationScope
    @WatchedMedia
    g_2<Set<String>> provideWatchedMedia(i_2 store) {
        return store.i(
                AppPart.WATCH.getName() + "." + WatchedMedia.class.getSimpleName()
        );
    }
}
