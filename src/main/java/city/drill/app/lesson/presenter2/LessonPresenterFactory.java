/*
 * Supplies LessonPresenter instances for dependency injection; create is a static shortcut for the
 * constructor.
 */
package city.drill.app.lesson.presenter2;

import city.drill.app.reader.lesson.ui.ReaderLessonScreen;

import dagger.internal.Factory;

import javax.inject.Provider;

final public class LessonPresenterFactory implements Factory<LessonPresenter> {
    private final Provider<String> parentIdProvider;
    private final Provider<ReaderLessonScreen> repositoryProvider;

    public LessonPresenterFactory(Provider<String> parentIdProvider, Provider<ReaderLessonScreen> repositoryProvider) {
        this.parentIdProvider = parentIdProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static LessonPresenterFactory create(Provider<String> parentIdProvider, Provider<ReaderLessonScreen> repositoryProvider) {
        return new LessonPresenterFactory(parentIdProvider, repositoryProvider);
    }

    @Override
    public LessonPresenter get() {
        // Each get reads both providers afresh and builds a new presenter; repositoryProvider
        // supplies the ReaderLessonScreen passed as screen.
        return new LessonPresenter(parentIdProvider.get(), repositoryProvider.get());
    }
}
