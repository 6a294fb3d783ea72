/*
 * Supplies a Func0<String>, a function with no arguments that returns a string.
 * LessonFragmentModule.provideReportUrl builds it from an OkHttp HttpUrl and an rx-preferences
 * Preference<String>. get() fetches both and forwards them to the static provideInstance, which
 * rejects a null function.
 */
package city.drill.app.lesson.main.ui.fragment;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

import rx.functions.Func0;

public final class ProvideStringSourceFactory implements Factory<Func0<String>> {
    private final LessonFragmentModule module;
    private final Provider<HttpUrl> ownerProvider;
    private final Provider<Preference<String>> sourceProvider;

    public ProvideStringSourceFactory(LessonFragmentModule module, Provider<HttpUrl> ownerProvider, Provider<Preference<String>> sourceProvider) {
        this.module = module;
        this.ownerProvider = ownerProvider;
        this.sourceProvider = sourceProvider;
    }

    public static ProvideStringSourceFactory create(LessonFragmentModule module, Provider<HttpUrl> ownerProvider, Provider<Preference<String>> sourceProvider) {
        return new ProvideStringSourceFactory(module, ownerProvider, sourceProvider);
    }

    /**
     * The HttpUrl comes first and the Preference second. The returned Func0 is not invoked here,
     * so its string is produced only when a caller calls call() on it.
     */
    public static Func0<String> provideInstance(LessonFragmentModule module, HttpUrl wrapper, Preference<String> receivedWords) {
        Func0<String> instance = module.provideReportUrl(wrapper, receivedWords);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public Func0<String> get() {
        return provideInstance(this.module, this.ownerProvider.get(), this.sourceProvider.get());
    }
}
