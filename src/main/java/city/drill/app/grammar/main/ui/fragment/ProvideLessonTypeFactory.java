/*
 * Provides the AppPart for the state graph. It needs no provider because GrammarModule returns the
 * constant AppPart.GRAMMAR, so get() always yields GRAMMAR.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.part.AppPart;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideLessonTypeFactory implements Factory<AppPart> {
  private final GrammarModule module;

  public ProvideLessonTypeFactory(GrammarModule module) {
    this.module = module;
  }

  public static ProvideLessonTypeFactory create(GrammarModule module) {
    return new ProvideLessonTypeFactory(module);
  }

  public static AppPart provideLessonType(GrammarModule instance) {
    // The null check can only pass here, since the binding returns a constant.
    return Preconditions.checkNotNull(instance.provideLessonType(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppPart get() {
    return provideLessonType(module);
  }
}
