/*
 * Dagger factory for LessonSettingsLoader that keeps four providers. get asks each provider once
 * per call and constructs a new loader, so this class caches nothing itself; any reuse depends on
 * the providers supplied. The static create method forwards its arguments to the constructor in
 * the same order.
 */
package city.drill.app.settings.retained;

import android.content.Context;

import city.drill.app.learning.mode.settings.LearningModeRepository;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LessonSettingsLoaderFactory implements Factory<LessonSettingsLoader> {
  private final Provider<LearningModeRepository> apiProvider;

  private final Provider<Moshi> schedulerProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public LessonSettingsLoaderFactory(
      Provider<LearningModeRepository> apiProvider,
      Provider<Moshi> schedulerProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.schedulerProvider = schedulerProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LessonSettingsLoader get() {
    // Arguments follow the loader constructor order: repository, Moshi, crypto helper, context.
    return new LessonSettingsLoader(apiProvider.get(), schedulerProvider.get(), utilProvider.get(), contextProvider.get());
  }

  public static LessonSettingsLoaderFactory create(
      Provider<LearningModeRepository> apiProvider, Provider<Moshi> schedulerProvider,
      Provider<KeyedCrypto> utilProvider, Provider<Context> contextProvider) {
    // Equivalent to the constructor; generated components call this static method instead.
    return new LessonSettingsLoaderFactory(apiProvider, schedulerProvider, utilProvider,
        contextProvider);
  }
}
