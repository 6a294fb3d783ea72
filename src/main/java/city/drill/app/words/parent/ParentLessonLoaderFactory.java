/*
 * Implements Dagger's Factory for ParentLessonLoader with one Provider per constructor argument,
 * including a plain String provider that feeds the @ParentId parameter. create only forwards to
 * the constructor. get() resolves all six providers each time it runs, so every call yields a new
 * loader built from whatever values the providers return at that moment.
 */
package city.drill.app.words.parent;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class ParentLessonLoaderFactory implements Factory<ParentLessonLoader> {
    private final Provider<LessonPresenter> lessonPresenterProvider;

    private final Provider<AppPart> appPartProvider;

    private final Provider<String> parentIdProvider;

    private final Provider<Moshi> alternativesContainerProvider;

    private final Provider<KeyedCrypto> keyedCryptoProvider;

    private final Provider<Context> contextProvider;

    public ParentLessonLoaderFactory(Provider<LessonPresenter> lessonPresenterProvider, Provider<AppPart> appPartProvider, Provider<String> parentIdProvider, Provider<Moshi> alternativesContainerProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
        this.lessonPresenterProvider = lessonPresenterProvider;
        this.appPartProvider = appPartProvider;
        this.parentIdProvider = parentIdProvider;
        this.alternativesContainerProvider = alternativesContainerProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    public static ParentLessonLoaderFactory create(Provider<LessonPresenter> lessonPresenterProvider, Provider<AppPart> appPartProvider, Provider<String> parentIdProvider, Provider<Moshi> alternativesContainerProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
        return new ParentLessonLoaderFactory(lessonPresenterProvider, appPartProvider, parentIdProvider, alternativesContainerProvider, keyedCryptoProvider, contextProvider);
    }

    @Override
    public ParentLessonLoader get() {
        // Arguments follow the constructor's order: presenter, AppPart, parent id, Moshi,
        // KeyedCrypto, Context.
        ParentLessonLoader instance = new ParentLessonLoader(lessonPresenterProvider.get(), appPartProvider.get(), parentIdProvider.get(), alternativesContainerProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
        return instance;
    }
}
