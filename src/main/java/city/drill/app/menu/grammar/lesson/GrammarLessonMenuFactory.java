/*
 * Dagger factory for GrammarLessonMenu holding seven providers: parent id, SelectLearningUnitMenu,
 * the profile data stream, three Boolean flags and the Context.
 */
package city.drill.app.menu.grammar.lesson;

import android.content.Context;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;

import dagger.internal.Factory;

import io.reactivex.Flowable;

import javax.inject.Provider;

public final class GrammarLessonMenuFactory implements Factory<GrammarLessonMenu> {
  private final Provider<String> parentIdProvider;

  private final Provider<SelectLearningUnitMenu> menuDataProvider;

  private final Provider<Flowable<ProfileData>> lessonsProvider;

  private final Provider<Boolean> standaloneProvider;

  private final Provider<Boolean> internalReleaseProvider;

  private final Provider<Boolean> retainedProvider;

  private final Provider<Context> contextProvider;

  public GrammarLessonMenuFactory(Provider<String> parentIdProvider,
      Provider<SelectLearningUnitMenu> menuDataProvider, Provider<Flowable<ProfileData>> lessonsProvider,
      Provider<Boolean> standaloneProvider, Provider<Boolean> internalReleaseProvider,
      Provider<Boolean> retainedProvider, Provider<Context> contextProvider) {
    // Providers are only stored here; each is read when get() runs.
    this.parentIdProvider = parentIdProvider;
    this.menuDataProvider = menuDataProvider;
    this.lessonsProvider = lessonsProvider;
    this.standaloneProvider = standaloneProvider;
    this.internalReleaseProvider = internalReleaseProvider;
    this.retainedProvider = retainedProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static helper that only forwards its arguments to the constructor.
   */
  public static GrammarLessonMenuFactory newInstance(Provider<String> parentIdProvider,
      Provider<SelectLearningUnitMenu> menuDataProvider, Provider<Flowable<ProfileData>> lessonsProvider,
      Provider<Boolean> standaloneProvider, Provider<Boolean> internalReleaseProvider,
      Provider<Boolean> retainedProvider, Provider<Context> contextProvider) {
    return new GrammarLessonMenuFactory(parentIdProvider, menuDataProvider, lessonsProvider, standaloneProvider, internalReleaseProvider, retainedProvider, contextProvider);
  }

  @Override
  public GrammarLessonMenu get() {
    // The three Boolean providers fill the constructor's three boolean parameters in the order
    // they are listed here. Every call reads all providers and builds a new menu.
    return new GrammarLessonMenu(parentIdProvider.get(), menuDataProvider.get(), lessonsProvider.get(), standaloneProvider.get(), internalReleaseProvider.get(), retainedProvider.get(), contextProvider.get());
  }
}
