/*
 * Supplies an RxJava 2 Flowable of ProfileData by passing a ProfileDataLoader to
 * LessonFragmentModule.provideActiveSessions. get() resolves the loader through its provider on
 * each call and passes it to the static provideInstance. That method throws a NullPointerException
 * when the module returns null.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.feature.profile.edit.model.ProfileDataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;

import javax.inject.Provider;

public final class ProvideUserObservableFactory implements Factory<Flowable<ProfileData>> {
    private final LessonFragmentModule module;
    private final Provider<ProfileDataLoader> settingsProvider;

    public ProvideUserObservableFactory(LessonFragmentModule module, Provider<ProfileDataLoader> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    public static ProvideUserObservableFactory create(LessonFragmentModule module, Provider<ProfileDataLoader> settingsProvider) {
        return new ProvideUserObservableFactory(module, settingsProvider);
    }

    /**
     * Takes the same ProfileDataLoader input as ProvideUserSingleFactory. This factory yields an
     * io.reactivex Flowable, while that one yields an RxJava 1 rx.Observable.
     */
    public static Flowable<ProfileData> provideInstance(LessonFragmentModule module, ProfileDataLoader settings) {
        Flowable<ProfileData> instance = module.provideActiveSessions(settings);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public Flowable<ProfileData> get() {
        return provideInstance(this.module, this.settingsProvider.get());
    }
}
