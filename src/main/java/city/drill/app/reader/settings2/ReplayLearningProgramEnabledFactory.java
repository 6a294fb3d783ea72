package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the replay enabled flag, which defaults to false. It shares its
 * qualifier with the Value factory and differs only by type.
 */
public final class ReplayLearningProgramEnabledFactory
    implements Factory<g_2<Boolean>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public ReplayLearningProgramEnabledFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Boolean> get() {
    return proxyReplayLearningProgramEnabled(module, providerProvider.get());
  }

  public static ReplayLearningProgramEnabledFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new ReplayLearningProgramEnabledFactory(module, providerProvider);
  }

  public static g_2<Boolean> proxyReplayLearningProgramEnabled(
      ReaderSettingsModule instance, i_2 preferences) {
    // This throws if the module returns null, because the @Provides method is not @Nullable.
    return Preconditions.checkNotNull(
        instance.provideReplayLearningProgramEnabled(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
