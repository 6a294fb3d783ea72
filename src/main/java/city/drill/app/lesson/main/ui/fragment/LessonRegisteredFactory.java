package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.data.api.model.ProfileData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import p.f_2;

/**
 * Dagger factory for the registered-flag stream derived from the profile stream.
 */
public final class LessonRegisteredFactory implements Factory<f_2<Boolean>> {
  private final LessonFragmentModule module;

  private final Provider<f_2<ProfileData>> provider;

  public LessonRegisteredFactory(
      LessonFragmentModule module, Provider<f_2<ProfileData>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public f_2<Boolean> get() {
    return provideRegistered(module, provider.get());
  }

  public static LessonRegisteredFactory create(
      LessonFragmentModule module, Provider<f_2<ProfileData>> provider) {
    return new LessonRegisteredFactory(module, provider);
  }

  public static f_2<Boolean> provideRegistered(
      LessonFragmentModule instance, f_2<ProfileData> profile) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(instance.provideRegistered(profile), "Cannot return null from a non-@Nullable @Provides method");
  }
}
