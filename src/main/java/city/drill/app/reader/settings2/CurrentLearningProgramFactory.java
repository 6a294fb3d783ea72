/*
 * Supplies the stored current learning program as a Preference of MessageType. get() takes
 * RxSharedPreferences and Moshi from their providers and passes both to ReaderSettingsModule,
 * which builds a ValidatedPreference under "Books.CurrentLearningProgram" that defaults to
 * ACTION_BOOKS_SETTINGS_LEARNING_PROGRAM_FULL.
 */
package city.drill.app.reader.settings2;

import city.drill.app.actions.MessageType;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.squareup.moshi.Moshi;
import javax.inject.Provider;

public final class CurrentLearningProgramFactory implements Factory<Preference<MessageType>> {
  private final ReaderSettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  /**
   * Yields the Moshi instance from which the module takes the MessageType JSON adapter used to
   * store the value.
   */
  private final Provider<Moshi> gsonProvider;

  public CurrentLearningProgramFactory(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider, Provider<Moshi> gsonProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Preference<MessageType> get() {
    // The module creates a new ValidatedPreference on each call, so repeated get() calls return
    // different objects.
    return proxyCurrentLearningProgram(module, providerProvider.get(), gsonProvider.get());
  }

  public static CurrentLearningProgramFactory create(ReaderSettingsModule module,
      Provider<RxSharedPreferences> providerProvider, Provider<Moshi> gsonProvider) {
    return new CurrentLearningProgramFactory(module, providerProvider, gsonProvider);
  }

  public static Preference<MessageType> proxyCurrentLearningProgram(ReaderSettingsModule instance,
      RxSharedPreferences preferences, Moshi gson) {
    // The module's isValid only accepts a non-null MessageType value; this check separately
    // rejects a null preference object.
    return Preconditions.checkNotNull(
        instance.provideCurrentLearningProgram(preferences, gson), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
