/*
 * Resolves the active media id preference and the lesson-settings preference from their providers
 * on each get. It passes both to WatchDataModule's static provider, which yields a descriptor for
 * the watch part. Because that module method is static, this factory holds no module instance.
 */
package city.drill.app.watch.data.di;

import city.drill.app.core.part.registry.descriptor.AppPartDescriptor;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActiveMediaConfigFactory implements Factory<AppPartDescriptor> {
    private final Provider<Preference<String>> mediaIdProvider;
    private final Provider<Preference<IdentifiedLessonSettings>> lessonProvider;

    public ActiveMediaConfigFactory(Provider<Preference<String>> mediaIdProvider,
                                    Provider<Preference<IdentifiedLessonSettings>> lessonProvider) {
        this.mediaIdProvider = mediaIdProvider;
        this.lessonProvider = lessonProvider;
    }

    /**
     * The module method always constructs a new descriptor, so this null check passes for any
     * inputs.
     */
    public static AppPartDescriptor provideActiveMediaConfig(Preference<String> mediaId,
                                                             Preference<IdentifiedLessonSettings> lesson) {
        return Preconditions
                       .checkNotNull(WatchDataModule.provideActiveMediaConfig(mediaId, lesson),
                          "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AppPartDescriptor get() {
        return provideActiveMediaConfig(mediaIdProvider.get(), lessonProvider.get());
    }
}
