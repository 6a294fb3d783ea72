/*
 * Supplies the profile data stream for injection: get() pulls a ProfileDataLoader from the session
 * provider and hands it to the module's provideApi, and the static proxy turns a null result into
 * a NullPointerException carrying the message shown.
 */
package city.drill.app.watch.main.ui.fragment;

import city.drill.app.feature.profile.edit.model.ProfileDataLoader;
import city.drill.app.data.api.model.ProfileData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;

import javax.inject.Provider;

public final class ProvideApiFactory implements Factory<Flowable<ProfileData>> {
  private final WatchStateModule module;

  private final Provider<ProfileDataLoader> sessionProvider;

  public ProvideApiFactory(WatchStateModule module,
      Provider<ProfileDataLoader> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Flowable<ProfileData> get() {
    return proxyProvideApi(module, sessionProvider.get());
  }

  public static ProvideApiFactory create(WatchStateModule module,
      Provider<ProfileDataLoader> sessionProvider) {
    return new ProvideApiFactory(module, sessionProvider);
  }

  /**
   * Works without a factory instance; returns the module's stream unchanged, or throws
   * NullPointerException with the given message if provideApi returned null.
   */
  public static Flowable<ProfileData> proxyProvideApi(WatchStateModule instance,
      ProfileDataLoader dataLoader) {
    return Preconditions.checkNotNull(instance.provideApi(dataLoader),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
