/*
 * Wires the watch part's data layer. A static initializer registers watch-specific enum and
 * payload types with the shared JSON adapters. Provider methods supply the active-media
 * descriptor, two empty adapter sets, and the API service as an Object element. The registrations
 * run once, when the class is first initialized, so the shared adapters recognise these types only
 * after that point.
 */
package city.drill.app.watch.data.di;

import city.drill.app.action.json.ActionTypeAdapter;
import city.drill.app.action.model.lesson.flow.command.json.adapter.CommandTypeAdapterFactory;
import city.drill.app.k0.l.c.b.content.adapter.ContentTypeAdapter;
import city.drill.app.k0.l.c.b.u.adapter.CounterTypeAdapterFactory;
import city.drill.app.k0.l.c.b.y.flag.adapter.LearningFlagAdapter;
import city.drill.app.k0.l.c.b.level.adapter.LevelItemAdapterFactory;
import city.drill.app.part.AppPart;
import city.drill.app.core.part.registry.descriptor.AppPartDescriptor;
import city.drill.app.di.qualifiers.CombinedApiServiceElement;
import city.drill.app.di.qualifiers.MoshiAdapter;
import city.drill.app.watch.main.data.api.WatchApiService;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;
import city.drill.app.watch.main.data.api.lesson.program.ProgramMediaSettings;
import city.drill.app.watch.main.media.data.di.qualifiers.ActiveMedia;
import city.drill.app.watch.learning.type.LearningProgramKind;
import city.drill.app.watch.display.DisplayMode;
import city.drill.app.lesson.option.NoValueEnum;
import city.drill.app.media.watch.lesson.commands.repetition.RepetitionSpeed;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.JsonAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WatchDataModule {

    // Registers the watch-specific types with the shared JSON adapters
    static {
        ContentTypeAdapter.registerEnum(LearningProgramKind.class);
        CommandTypeAdapterFactory.registerType("WCT", RepetitionSpeed.class);
        CounterTypeAdapterFactory.registerType("WCT", DisplayMode.class);
        LevelItemAdapterFactory.registerType("WPHRASE", ThemePhrase.class);
        LearningFlagAdapter.registerSubtype("WF", NoValueEnum.class);
        ActionTypeAdapter.registerType("PLAY_VIDEO", ProgramMediaSettings.class);
    }

    /**
     * Wraps the two preferences themselves, not their current values, so the descriptor holds
     * references it can read later.
     */
    static AppPartDescriptor provideActiveMediaConfig(@ActiveMedia Preference<String> mediaId,
                                                      @ActiveMedia Preference<IdentifiedLessonSettings> lessonSettings) {
        return new AppPartDescriptor(AppPart.WATCH, mediaId, lessonSettings);
    }

    @MoshiAdapter
    Set<JsonAdapter.Factory> provideMoshiAdapters() {
        // Any factory placed in this array becomes a member of the returned set. As written, the
        // set is empty.
        JsonAdapter.Factory[] adapters = new JsonAdapter.Factory[] { };

        return new HashSet<>(Arrays.asList(adapters));
    }

    @MoshiAdapter
    Set<Object> provideEmptyMoshiAdapters() {
        return new HashSet<>(Arrays.asList());
    }

    /**
     * Returns the same instance unchanged, typed as Object under the CombinedApiServiceElement
     * qualifier.
     */
    @CombinedApiServiceElement
    static Object provideApiServiceElement(WatchApiService apiService) {
        return apiService;
    }
}
