/*
 * Creates LearningMenu instances from seven providers, one per constructor parameter, and fetches
 * every value anew on each get(). The static create() only wraps the constructor. The factory sits
 * in LearningMenu's package, so it can reach that package-private constructor.
 */
package city.drill.app.learning.menu;

import android.content.Context;

import city.drill.app.bookselect.BookSelectPresenter;
import city.drill.app.data.api.model.ProfileData;

import g.c.Factory;

import io.reactivex.Flowable;

import k.a.Provider;

public final class LearningMenuFactory implements Factory<LearningMenu> {
  private final Provider<String> parentIdProvider;

  private final Provider<Boolean> internalReleaseProvider;

  private final Provider<Boolean> trackingProvider;

  private final Provider<Boolean> standaloneProvider;

  /**
   * Supplies the Flowable<ProfileData> that LearningMenu receives as its profile data stream.
   */
  private final Provider<Flowable<ProfileData>> bookServiceProvider;

  /**
   * Supplies the BookSelectPresenter that LearningMenu adds as its child entry.
   */
  private final Provider<BookSelectPresenter> menuProvider;

  private final Provider<Context> contextProvider;

  public LearningMenuFactory(Provider<String> parentIdProvider,
      Provider<Boolean> internalReleaseProvider, Provider<Boolean> trackingProvider,
      Provider<Boolean> standaloneProvider, Provider<Flowable<ProfileData>> bookServiceProvider,
      Provider<BookSelectPresenter> menuProvider, Provider<Context> contextProvider) {
    this.parentIdProvider = parentIdProvider;
    this.internalReleaseProvider = internalReleaseProvider;
    this.trackingProvider = trackingProvider;
    this.standaloneProvider = standaloneProvider;
    this.bookServiceProvider = bookServiceProvider;
    this.menuProvider = menuProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public LearningMenu get() {
    // The argument order must match LearningMenu's constructor: parent id, the internal, tracking
    // and standalone flags, the profile stream, the presenter and the context. The three Boolean
    // values are unboxed here, so a null from any of those providers throws.
    return new LearningMenu(parentIdProvider.get(), internalReleaseProvider.get(), trackingProvider.get(), standaloneProvider.get(), bookServiceProvider.get(), menuProvider.get(), contextProvider.get());
  }

  public static LearningMenuFactory create(Provider<String> parentIdProvider,
      Provider<Boolean> internalReleaseProvider, Provider<Boolean> trackingProvider,
      Provider<Boolean> standaloneProvider, Provider<Flowable<ProfileData>> bookServiceProvider,
      Provider<BookSelectPresenter> menuProvider, Provider<Context> contextProvider) {
    return new LearningMenuFactory(parentIdProvider, internalReleaseProvider, trackingProvider, standaloneProvider, bookServiceProvider, menuProvider, contextProvider);
  }
}
