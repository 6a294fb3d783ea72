/*
 * Builds the LessonSaver<LessonSource> binding through WatchStateModule.provideProgress. Each
 * get() reads the Boolean flag eagerly. The ListPresenter and ParentPresenter providers are
 * wrapped as DoubleCheck lazies, so they are only resolved if the module actually asks for them.
 * The constructor and create() only store the providers, and all work happens in get() or the
 * static helper.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.presenter.ListPresenter;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.parentscoped.ParentPresenter;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SubscriptionsFactory implements Factory<LessonSaver<LessonSource>> {
    private final WatchStateModule module;
    private final Provider<Boolean> enabledProvider;
    private final Provider<ListPresenter> settingsProvider;
    private final Provider<ParentPresenter> repositoryProvider;

    public SubscriptionsFactory(WatchStateModule module, Provider<Boolean> enabledProvider, Provider<ListPresenter> settingsProvider, Provider<ParentPresenter> repositoryProvider) {
        this.module = module;
        this.enabledProvider = enabledProvider;
        this.settingsProvider = settingsProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static SubscriptionsFactory create(WatchStateModule module, Provider<Boolean> enabledProvider, Provider<ListPresenter> settingsProvider, Provider<ParentPresenter> repositoryProvider) {
        return new SubscriptionsFactory(module, enabledProvider, settingsProvider, repositoryProvider);
    }

    /**
     * Static entry point that lets a component call the module without a factory instance. A null
     * result ends in a NullPointerException carrying the message below.
     */
    public static LessonSaver<LessonSource> provideSubscriptions(WatchStateModule module, boolean enabled, Lazy<ListPresenter> settings, Lazy<ParentPresenter> repository) {
        return Preconditions.checkNotNull(module.provideProgress(enabled, settings, repository), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LessonSaver<LessonSource> get() {
        // Each DoubleCheck.lazy wrapper memoizes the first value it gets, so repeated get() calls
        // on one Lazy inside the module reuse one instance. Every call to this method makes new
        // wrappers, though. Unboxing the flag throws if the Boolean provider yields null.
        return provideSubscriptions(this.module, this.enabledProvider.get(), DoubleCheck.lazy(this.settingsProvider), DoubleCheck.lazy(this.repositoryProvider));
    }
}
