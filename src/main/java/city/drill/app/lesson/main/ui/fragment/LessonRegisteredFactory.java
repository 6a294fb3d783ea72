/*
 * Supplies the registered-flag stream. get takes the profile stream from its provider and hands it
 * to LessonFragmentModule.provideRegistered, which starts at false and then follows each profile's
 * registration state. Each get call builds a new subject with its own subscription.
 */
package city.drill.app.lesson.main.ui.fragment;

import city.drill.app.data.api.model.ProfileData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Observable;

public final class LessonRegisteredFactory implements Factory<Observable<Boolean>> {
  private final LessonFragmentModule module;

  private final Provider<Observable<ProfileData>> provider;

  public LessonRegisteredFactory(
      LessonFragmentModule module, Provider<Observable<ProfileData>> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Observable<Boolean> get() {
    return provideRegistered(module, provider.get());
  }

  public static LessonRegisteredFactory create(
      LessonFragmentModule module, Provider<Observable<ProfileData>> provider) {
    return new LessonRegisteredFactory(module, provider);
  }

  public static Observable<Boolean> provideRegistered(
      LessonFragmentModule instance, Observable<ProfileData> profile) {
    // A null from the module turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRegistered(profile), "Cannot return null from a non-@Nullable @Provides method");
  }
}
