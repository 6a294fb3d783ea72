/*
 * Supplies an RxJava 1 rx.Observable of ProfileData by passing a ProfileDataLoader to
 * LessonFragmentModule.provideSessionResults. get() takes a loader from the provider and calls the
 * static provideInstance, which throws with the @Provides message if the module returns null.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Observable;

public final class ProvideUserSingleFactory implements Factory<Observable<ProfileData>> {
    private final LessonFragmentModule module;
    private final Provider<ProfileDataLoader> settingsProvider;

    public ProvideUserSingleFactory(LessonFragmentModule module, Provider<ProfileDataLoader> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    public static ProvideUserSingleFactory create(LessonFragmentModule module, Provider<ProfileDataLoader> settingsProvider) {
        return new ProvideUserSingleFactory(module, settingsProvider);
    }

    /**
     * The observable is not subscribed here. It is handed to the injection site as it is, and only
     * its reference is checked.
     */
    public static Observable<ProfileData> provideInstance(LessonFragmentModule module, ProfileDataLoader settings) {
        Observable<ProfileData> instance = module.provideSessionResults(settings);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public Observable<ProfileData> get() {
        return provideInstance(this.module, this.settingsProvider.get());
    }
}
