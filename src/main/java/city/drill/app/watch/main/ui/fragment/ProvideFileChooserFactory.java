/*
 * Supplies an RxJava 1 Observable of integer-and-File pairs by passing the instance from
 * contextProvider to the module's provideFileChooser, with a null check on the returned
 * Observable.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.util.Pair;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import rx.Observable;

public final class ProvideFileChooserFactory implements Factory<Observable<Pair<Integer, File>>> {
  private final WatchStateModule module;

  private final Provider<f.f.e.a.a> contextProvider;

  public ProvideFileChooserFactory(WatchStateModule module,
      Provider<f.f.e.a.a> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Observable<Pair<Integer, File>> get() {
    // Each call asks contextProvider for a source and the module wraps it in a new deferred
    // Observable; nothing in this factory caches the result between calls.
    return proxyProvideFileChooser(module, contextProvider.get());
  }

  public static ProvideFileChooserFactory create(WatchStateModule module,
      Provider<f.f.e.a.a> contextProvider) {
    return new ProvideFileChooserFactory(module, contextProvider);
  }

  public static Observable<Pair<Integer, File>> proxyProvideFileChooser(WatchStateModule instance,
      f.f.e.a.a source) {
    return Preconditions.checkNotNull(instance.provideFileChooser(source),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
