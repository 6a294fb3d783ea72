/*
 * Dagger factory for the BaseWordsLessonLoader produced by
 * WordsFragmentModule.provideLessonRepository. On each get() it reads the Boolean flag from its
 * provider and wraps the NextLessonLoader and WordsLessonFetcher providers in lazies. It passes
 * them to the static provideLessonAction, which turns a null module result into a
 * NullPointerException.
 */
package city.drill.app.words.main.ui.fragment;

import city.drill.app.words.retained.WordsLessonFetcher;
import city.drill.app.lesson.words.loader.BaseWordsLessonLoader;
import city.drill.app.lesson.words.loader.NextLessonLoader;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideLessonActionFactory implements Factory<BaseWordsLessonLoader> {
    private final WordsFragmentModule module;

    private final Provider<NextLessonLoader> repositoryProvider;

    private final Provider<WordsLessonFetcher> settingsProvider;

    public ProvideLessonActionFactory(WordsFragmentModule module, Provider<Boolean> flagProvider, Provider<NextLessonLoader> repositoryProvider,
                                      Provider<WordsLessonFetcher> settingsProvider) {
        this.module = module;
        this.flagProvider = flagProvider;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ProvideLessonActionFactory create(WordsFragmentModule module, Provider<Boolean> flagProvider, Provider<NextLessonLoader>
            repositoryProvider, Provider<WordsLessonFetcher> settingsProvider) {
        return new ProvideLessonActionFactory(module, flagProvider, repositoryProvider, settingsProvider);
    }

    /**
     * Accepts lazies rather than instances, so the module decides whether either loader is ever
     * created. A null return fails the checkNotNull below instead of reaching the injection site.
     */
    public static BaseWordsLessonLoader provideLessonAction(WordsFragmentModule module, boolean flag, Lazy<NextLessonLoader> repository, Lazy<WordsLessonFetcher> settings) {
        BaseWordsLessonLoader action = module.provideLessonRepository(flag, repository, settings);
        Preconditions.checkNotNull(action, "Cannot return null from a non-@Nullable @Provides method");
        return action;
    }

    @Override
    public BaseWordsLessonLoader get() {
        // The flag is resolved eagerly on every call, while the two loaders stay deferred. Fresh
        // DoubleCheck wrappers per call mean caching holds within one get() result only, not
        // across calls. A null Boolean from flagProvider throws on unboxing.
        return provideLessonAction(this.module, this.flagProvider.get().booleanValue(), DoubleCheck.lazy(this.repositoryProvider), DoubleCheck.lazy(this.settingsProvider));
    }

    private final Provider<Boolean> flagProvider;
}
