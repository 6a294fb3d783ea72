/*
 * Supplies an RxJava 1 Observable of Pair<Integer, File> by passing one injected dependency to
 * LessonFragmentModule.provideRecognitionResults. get() resolves that dependency and calls the
 * static provideInstance, which refuses a null observable.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.util.Pair;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import rx.Observable;

public final class ProvideFileCacheFactory implements Factory<Observable<Pair<Integer, File>>> {
    private final Provider<f.f.e.a.a> fileProvider;
    private final LessonFragmentModule module;

    public ProvideFileCacheFactory(LessonFragmentModule module, Provider<f.f.e.a.a> fileProvider) {
        this.module = module;
        this.fileProvider = fileProvider;
    }

    public static ProvideFileCacheFactory create(LessonFragmentModule module, Provider<f.f.e.a.a> fileProvider) {
        return new ProvideFileCacheFactory(module, fileProvider);
    }

    /**
     * Only the returned reference is checked for null here. Nothing subscribes to the observable
     * in this method.
     */
    public static Observable<Pair<Integer, File>> provideInstance(LessonFragmentModule module, f.f.e.a.a file) {
        Observable<Pair<Integer, File>> instance = module.provideRecognitionResults(file);
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    @Override
    public Observable<Pair<Integer, File>> get() {
        return provideInstance(this.module, this.fileProvider.get());
    }
}
