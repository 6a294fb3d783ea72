/*
 * Builds ShellLessonProvider instances from six stored dependency sources. The constructor and the
 * static create method only capture the sources. Nothing is resolved until get() is called, when
 * each source is asked for its value and the results go to the ShellLessonProvider constructor.
 */
package city.drill.app.shell.lesson.factory;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.api.ApiRegistry;
import city.drill.app.course.lesson.domain.presenter.LessonPresenter;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class ShellLessonProviderFactory implements c<ShellLessonProvider> {
    private final a<LessonPresenter> lessonPresenterProvider;

    private final a<AppPart> appPartProvider;

    private final a<ApiRegistry> apiRegistryProvider;

    private final a<Moshi> alternativesProvider;

    private final a<KeyedCrypto> keyedCryptoProvider;

    private final a<Context> contextProvider;

    public ShellLessonProviderFactory(a<LessonPresenter> lessonPresenterProvider, a<AppPart> appPartProvider, a<ApiRegistry> apiRegistryProvider, a<Moshi> alternativesProvider, a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {
        this.lessonPresenterProvider = lessonPresenterProvider;
        this.appPartProvider = appPartProvider;
        this.apiRegistryProvider = apiRegistryProvider;
        this.alternativesProvider = alternativesProvider;
        this.keyedCryptoProvider = keyedCryptoProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Has the same effect as calling the constructor with the same six sources.
     */
    public static ShellLessonProviderFactory create(a<LessonPresenter> lessonPresenterProvider, a<AppPart> appPartProvider, a<ApiRegistry> apiRegistryProvider, a<Moshi> alternativesProvider, a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider) {

        return new ShellLessonProviderFactory(lessonPresenterProvider, appPartProvider, apiRegistryProvider, alternativesProvider, keyedCryptoProvider, contextProvider);
    }

    @Override
    public ShellLessonProvider get() {
        // Builds a new ShellLessonProvider on every call instead of caching one. The sources are
        // read in the constructor's parameter order, so any source that builds its value lazily is
        // triggered in that order each time.
        return new ShellLessonProvider(
                lessonPresenterProvider.get(), appPartProvider.get(), apiRegistryProvider.get(), alternativesProvider.get(), keyedCryptoProvider.get(), contextProvider.get()
        );
    }
}
