/*
 * Supplies the global-settings Observable by giving the WatchSettingsStore from sourceProvider to
 * the module's provideWatchEvents and null-checking the returned stream.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.watch.settings.loader.WatchSettingsStore;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class ProvideWatchEventsFactory implements Factory<Observable<GlobalSettings>> {
  private final WatchStateModule module;

  private final Provider<WatchSettingsStore> sourceProvider;

  public ProvideWatchEventsFactory(WatchStateModule module,
      Provider<WatchSettingsStore> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public Observable<GlobalSettings> get() {
    // Each call builds a new replaying stream from the store; replay(1).autoConnect() in the
    // module shares values only among subscribers of one returned Observable, so reuse across
    // injection sites comes from the component honouring the module method's
    // @RetainedFragmentScope.
    return proxyProvideWatchEvents(module, sourceProvider.get());
  }

  public static ProvideWatchEventsFactory create(WatchStateModule module,
      Provider<WatchSettingsStore> sourceProvider) {
    return new ProvideWatchEventsFactory(module, sourceProvider);
  }

  public static Observable<GlobalSettings> proxyProvideWatchEvents(WatchStateModule instance,
      WatchSettingsStore source) {
    return Preconditions.checkNotNull(instance.provideWatchEvents(source),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
