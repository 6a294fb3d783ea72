package city.drill.app.provider2;

import city.drill.app.recognition.result.ContentMode;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import f.c.a.a.f_2;
import f.c.a.a.g_2;
import javax.inject.Provider;

/**
 * Dagger factory for the exam-mode enum handle; get calls the module each time and does not cache.
 */
public final class ExamModeFactory implements Factory<f_2<ContentMode>> {
  private final SettingsModule module;

  private final Provider<g_2> providerProvider;

  public ExamModeFactory(SettingsModule module, Provider<g_2> provider) {
    this.module = module;
    this.providerProvider = provider;
  }

  @Override
  public f_2<ContentMode> get() {
    return proxyProvideExamMode(module, providerProvider.get());
  }

  public static ExamModeFactory create(SettingsModule module, Provider<g_2> provider) {
    return new ExamModeFactory(module, provider);
  }

  /**
   * Null from examMode becomes an immediate exception at injection time.
   */
  public static f_2<ContentMode> proxyProvideExamMode(SettingsModule instance,
      g_2 preferences) {
    return Preconditions.checkNotNull(
        instance.examMode(preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
