/*
 * Provides the Long-to-ProgramTimings mapper. get() obtains a GrammarLessonPresenter from its
 * provider and asks GrammarModule for a lambda bound to it. Each call therefore builds a new
 * lambda, and that lambda uses whichever presenter the provider returned at that moment.
 */
package city.drill.app.grammar.main.ui.fragment;

import city.drill.app.grammar.presenter.GrammarLessonPresenter;
import city.drill.app.recognition.result.ProgramTimings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.functions.Func1;

public final class ProvideLongMapperFactory implements Factory<Func1<Long, ProgramTimings>> {
  private final GrammarModule module;

  private final Provider<GrammarLessonPresenter> provider;

  public ProvideLongMapperFactory(GrammarModule module,
      Provider<GrammarLessonPresenter> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideLongMapperFactory create(GrammarModule module,
      Provider<GrammarLessonPresenter> provider) {
    return new ProvideLongMapperFactory(module, provider);
  }

  public static Func1<Long, ProgramTimings> provideLongMapper(GrammarModule instance,
      GrammarLessonPresenter presenter) {
    // A null from the binding is rejected with NullPointerException.
    return Preconditions.checkNotNull(instance.provideLongMapper(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Func1<Long, ProgramTimings> get() {
    // A new lambda is built on each call.
    return provideLongMapper(module, provider.get());
  }
}
