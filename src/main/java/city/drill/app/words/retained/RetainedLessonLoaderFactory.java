/*
 * Implements Dagger's Factory for RetainedLessonLoader by keeping one Provider for each of its six
 * constructor arguments. create is a static wrapper around the constructor. get() resolves every
 * provider on each call, so the factory never reuses a loader itself; any sharing implied by the
 * loader's @RetainedFragmentScope does not happen inside this class.
 */
package city.drill.app.words.retained;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class RetainedLessonLoaderFactory implements Factory<RetainedLessonLoader> {
    private final Provider<LessonPresenter> lessonPresenterProvider;

    private final Provider<AppPart> appPartProvider;

    /**
     * Feeds the ApiRegistry argument, the one dependency of this loader that ParentLessonLoader
     * replaces with a parent id.
     */
    private final Provider<ApiRegistry> apiRegistryProvider;

    private final Provider<Moshi> alternativesContainerProvider;

    private final Provider<KeyedCrypto> keyedCryptoProvider;

    private final Provider<Context> contextProvider;

    public RetainedLessonLoaderFactory(Provider<LessonPresenter> lessonPresenterProvider, Provider<AppPart> appPartProvider, Provider<ApiRegistry> apiRegistryProvider, Provider<Moshi> alternativesContainerProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
        this.lessonPresenterProvider = lessonPresenterProvider;
        this.appPartProvider = appPartProvider;
        this.apiRegistryProvider = apiRegistryProvider;
        this.alternativesContainerProvider = alternativesContainerProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    public static RetainedLessonLoaderFactory create(Provider<LessonPresenter> lessonPresenterProvider, Provider<AppPart> appPartProvider, Provider<ApiRegistry> apiRegistryProvider, Provider<Moshi> alternativesContainerProvider, Provider<KeyedCrypto> keyedCryptoProvider, Provider<Context> contextProvider) {
        return new RetainedLessonLoaderFactory(lessonPresenterProvider, appPartProvider, apiRegistryProvider, alternativesContainerProvider, keyedCryptoProvider, contextProvider);
    }

    @Override
    public RetainedLessonLoader get() {
        // Arguments follow the constructor's order: presenter, AppPart, ApiRegistry, Moshi,
        // KeyedCrypto, Context. Each get() pulls a fresh value from every provider.
        RetainedLessonLoader instance = new RetainedLessonLoader(lessonPresenterProvider.get(), appPartProvider.get(), apiRegistryProvider.get(), alternativesContainerProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
        return instance;
    }
}
