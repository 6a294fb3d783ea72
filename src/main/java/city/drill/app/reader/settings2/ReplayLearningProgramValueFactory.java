package city.drill.app.reader.settings2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the replay value, which defaults to 2. It is separate from the
 * Enabled factory because both use the same qualifier and differ only by type.
 */
public final class ReplayLearningProgramValueFactory
    implements Factory<g_2<Integer>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  public ReplayLearningProgramValueFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public g_2<Integer> get() {
    return proxyReplayLearningProgramValue(module, providerProvider.get());
  }

  public static ReplayLearningProgramValueFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider) {
    return new ReplayLearningProgramValueFactory(module, providerProvider);
  }

  public static g_2<Integer> proxyReplayLearningProgramValue(ReaderSettingsModule instance,
      i_2 preferences) {
    // A null result from the module fails here, so the Integer preference is always non-null.
    return Preconditions.checkNotNull(
        instance.provideReplayLearningProgramValue(preferences), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
