/*
 * Builds the BaseLessonLoader binding from a boolean flag and two lazily created sources, a
 * NextLessonLoader and a GrammarLessonDataSource, by handing them to the module's
 * provideBaseLessonLoader. get supplies fresh DoubleCheck wrappers on each call. provideSession
 * turns a null module result into a NullPointerException.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.lesson.next.loader.BaseLessonLoader;
import city.drill.app.lesson.next.loader.NextLessonLoader;
import city.drill.app.lesson.presenter4.GrammarLessonDataSource;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideSessionFactory
        implements Factory<BaseLessonLoader> {
    private final GrammarModule module;
    private final Provider<Boolean> enabledProvider;
    /**
     * settingsProvider holds the NextLessonLoader provider and analyticsProvider holds the
     * GrammarLessonDataSource provider, matching the constructor parameters.
     */
    private final Provider<NextLessonLoader> settingsProvider;
    private final Provider<GrammarLessonDataSource> analyticsProvider;

    public ProvideSessionFactory(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<NextLessonLoader> nextLessonLoader, Provider<GrammarLessonDataSource> nextLessonPresenter) {
        module = grammarModule;
        enabledProvider = enabled;
        settingsProvider = nextLessonLoader;
        analyticsProvider = nextLessonPresenter;
    }

    public static ProvideSessionFactory create(GrammarModule grammarModule, Provider<Boolean> enabled, Provider<NextLessonLoader> nextLessonLoader, Provider<GrammarLessonDataSource> nextLessonPresenter) {
        return new ProvideSessionFactory(grammarModule, enabled, nextLessonLoader, nextLessonPresenter);
    }

    /**
     * Can be called directly with a plain boolean and ready-made Lazy values, for example
     * provideSession(module, false, a, b), which bypasses the flag provider entirely.
     */
    public static BaseLessonLoader provideSession(GrammarModule grammarModule, boolean enabled, Lazy<NextLessonLoader> nextLessonLoader, Lazy<GrammarLessonDataSource> nextLessonPresenter) {
        BaseLessonLoader baseLessonLoader = grammarModule.provideBaseLessonLoader(enabled, nextLessonLoader, nextLessonPresenter);
        Preconditions.checkNotNull(baseLessonLoader, "Cannot return null from a non-@Nullable @Provides method");
        return baseLessonLoader;
    }

    @Override
    public BaseLessonLoader get() {
        // Reading and unboxing the flag happen before the module call, so the module sees the
        // provider's current value on every get.
        return provideSession(module, enabledProvider.get().booleanValue(), DoubleCheck.lazy(settingsProvider), DoubleCheck.lazy(analyticsProvider));
    }
}
