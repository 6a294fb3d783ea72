/*
 * Supplies an RxJava 2 Observable of LearningSettings by passing a
 * BaseGlobalSettingsController<LearningSettings> to LessonFragmentModule.provideReplayedActions.
 * get() asks the provider for the controller on every call and forwards it to the static
 * provideInstance. That method throws a NullPointerException if the module returns null.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.lesson.main.data.api.learning.LearningSettings;
import city.drill.app.settings.globalsettings.BaseGlobalSettingsController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class ProvideItemsFactory implements Factory<Observable<LearningSettings>> {
    private final LessonFragmentModule module;
    /**
     * This provider is read in get(), not in the constructor, so the controller is requested only
     * when an observable is actually asked for.
     */
    private final Provider<BaseGlobalSettingsController<LearningSettings>> wrapperProvider;

    public ProvideItemsFactory(LessonFragmentModule module, Provider<BaseGlobalSettingsController<LearningSettings>> wrapperProvider) {
        this.module = module;
        this.wrapperProvider = wrapperProvider;
    }

    public static ProvideItemsFactory create(LessonFragmentModule module, Provider<BaseGlobalSettingsController<LearningSettings>> wrapperProvider) {
        return new ProvideItemsFactory(module, wrapperProvider);
    }

    public static Observable<LearningSettings> provideInstance(LessonFragmentModule module, BaseGlobalSettingsController<LearningSettings> wrapper) {
        Observable<LearningSettings> instance = module.provideReplayedActions(wrapper);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public Observable<LearningSettings> get() {
        return provideInstance(this.module, this.wrapperProvider.get());
    }
}
