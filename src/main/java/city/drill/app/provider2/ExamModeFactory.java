/*
 * Provides the ContentMode enum preference from SettingsModule.examMode, stored under key
 * "exam_mode" with NEW_MATERIAL as the default. Each get() pulls RxSharedPreferences from the
 * provider and delegates to the static proxy.
 */
package city.drill.app.provider2;

import city.drill.app.recognition.result.ContentMode;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences.Preference;
import com.f2prateek.rx.preferences.RxSharedPreferences;
import javax.inject.Provider;

public final class ExamModeFactory implements Factory<Preference<ContentMode>> {
  private final SettingsModule module;

  private final Provider<RxSharedPreferences> providerProvider;

  public ExamModeFactory(SettingsModule module, Provider<RxSharedPreferences> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public Preference<ContentMode> get() {
    return proxyProvideExamMode(module, providerProvider.get());
  }

  public static ExamModeFactory create(SettingsModule module, Provider<RxSharedPreferences> provider) {
    return new ExamModeFactory(module, provider);
  }

  public static Preference<ContentMode> proxyProvideExamMode(SettingsModule instance,
      RxSharedPreferences preferences) {
    // A null from the module method becomes a NullPointerException carrying this message, instead
    // of a null binding.
    return Preconditions.checkNotNull(
        instance.examMode(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
