package city.drill.app.reader.settings2;

import city.drill.app.actions.MessageType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.b.g_2;
import f.c.a.b.i_2;
import f.g.a.y;
import javax.inject.Provider;

/**
 * This Dagger factory supplies the current learning program preference. Unlike the other factories
 * here, it also needs a gson instance to build the MessageType adapter.
 */
public final class CurrentLearningProgramFactory implements Factory<g_2<MessageType>> {
  private final ReaderSettingsModule module;

  private final Provider<i_2> providerProvider;

  private final Provider<y> gsonProvider;

  public CurrentLearningProgramFactory(ReaderSettingsModule module,
      Provider<i_2> providerProvider, Provider<y> gsonProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public g_2<MessageType> get() {
    // Both dependencies are fetched fresh on every call, in the order store first, then gson.
    return proxyCurrentLearningProgram(module, providerProvider.get(), gsonProvider.get());
  }

  public static CurrentLearningProgramFactory create(ReaderSettingsModule module,
      Provider<i_2> providerProvider, Provider<y> gsonProvider) {
    return new CurrentLearningProgramFactory(module, providerProvider, gsonProvider);
  }

  public static g_2<MessageType> proxyCurrentLearningProgram(ReaderSettingsModule instance,
      i_2 preferences, y gson) {
    // This throws if the module returns null. The null check inside the ValidatedPreference covers
    // stored values, not this reference.
    return Preconditions.checkNotNull(
        instance.provideCurrentLearningProgram(preferences, gson), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
