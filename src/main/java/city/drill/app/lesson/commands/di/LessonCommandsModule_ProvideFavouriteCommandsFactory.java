/*
 * Supplies the favourite commands stream. get() takes the names preference from providerProvider
 * and hands it, with the held module, to the static provideFavouriteCommands helper. That helper
 * runs the module's conversion of stored names into PromptId values and rejects a null result.
 */
package city.drill.app.lesson.commands.di;

import city.drill.app.actions.MessageType;

import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Flowable;

import java.util.Set;

import javax.inject.Provider;

public final class LessonCommandsModule_ProvideFavouriteCommandsFactory implements Factory<Flowable<Set<MessageType>>> {
  private final LessonCommandsModule module;

  private final Provider<Preference<Set<String>>> providerProvider;

  public LessonCommandsModule_ProvideFavouriteCommandsFactory(
      LessonCommandsModule module,
      Provider<Preference<Set<String>>> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public Flowable<Set<MessageType>> get() {
    // Each call runs the module method again, which builds a new replaying Flowable on the
    // preference, so one shared stream relies on scoping outside this class.
    return provideFavouriteCommands(module, providerProvider.get());
  }

  public static LessonCommandsModule_ProvideFavouriteCommandsFactory create(
      LessonCommandsModule module,
      Provider<Preference<Set<String>>> providerProvider) {
    return new LessonCommandsModule_ProvideFavouriteCommandsFactory(module, providerProvider);
  }

  public static Flowable<Set<MessageType>> provideFavouriteCommands(LessonCommandsModule instance,
      Preference<Set<String>> provider) {
    // checkNotNull throws with the given message if the module returns null, so this helper never
    // hands out a null stream.
    return Preconditions.checkNotNull(instance.provideFavouriteCommands(provider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
