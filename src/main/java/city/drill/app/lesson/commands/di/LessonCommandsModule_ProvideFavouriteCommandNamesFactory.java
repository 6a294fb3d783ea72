/*
 * Supplies the favourite command names preference to the injection graph. get() fetches an
 * RxSharedPreferences from storeProvider and passes it, with the held module, to the static
 * provideFavouriteCommandNames helper. That helper calls the module method and rejects a null
 * result. create() is only a shortcut for the constructor.
 */
package city.drill.app.lesson.commands.di;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

public final class LessonCommandsModule_ProvideFavouriteCommandNamesFactory implements Factory<Preference<Set<String>>> {
  private final LessonCommandsModule module;

  private final Provider<RxSharedPreferences> storeProvider;

  public LessonCommandsModule_ProvideFavouriteCommandNamesFactory(
      LessonCommandsModule module,
      Provider<RxSharedPreferences> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public Preference<Set<String>> get() {
    // A store is requested from storeProvider on every call and nothing is cached here, so whether
    // callers share one preference depends on the provider or component.
    return provideFavouriteCommandNames(module, storeProvider.get());
  }

  public static LessonCommandsModule_ProvideFavouriteCommandNamesFactory create(
      LessonCommandsModule module,
      Provider<RxSharedPreferences> storeProvider) {
    return new LessonCommandsModule_ProvideFavouriteCommandNamesFactory(module, storeProvider);
  }

  public static Preference<Set<String>> provideFavouriteCommandNames(
      LessonCommandsModule instance, RxSharedPreferences store) {
    // Preconditions.checkNotNull throws with this message when the module returns null, so a
    // caller of this helper never receives a null preference.
    return Preconditions.checkNotNull(instance.provideFavouriteCommandNames(store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
