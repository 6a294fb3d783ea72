/*
 * Provides BaseLessonResultsSender by handing the LessonResultsSender from its provider to
 * GrammarModule, which returns it unchanged. get() resolves the provider on every call, so
 * instance sharing depends on that provider. The create method and the constructor are equivalent.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.lesson.results.LessonResultsSender;
import city.drill.app.lesson.results.send.BaseLessonResultsSender;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBaseLessonResultsSenderFactory implements Factory<BaseLessonResultsSender> {
  private final GrammarModule module;

  private final Provider<LessonResultsSender> provider;

  public ProvideBaseLessonResultsSenderFactory(GrammarModule module, Provider<LessonResultsSender> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideBaseLessonResultsSenderFactory create(GrammarModule module,
      Provider<LessonResultsSender> provider) {
    return new ProvideBaseLessonResultsSenderFactory(module, provider);
  }

  public static BaseLessonResultsSender provideBaseLessonResultsSender(GrammarModule instance,
      LessonResultsSender sender) {
    // Rejects a null binding result with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideBaseLessonResultsSender(sender),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BaseLessonResultsSender get() {
    // A new provider lookup happens on each call.
    return provideBaseLessonResultsSender(module, provider.get());
  }
}
