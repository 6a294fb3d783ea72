/*
 * Supplies a Flowable<Boolean> that says whether asking a question is available. get() pulls the
 * active-book stream and the profile stream from its two provider fields and passes them to the
 * static method. The static method hands them to ReaderStateModule.provideAskQuestionAvailable, so
 * the combining rule lives in the module. Each get() call asks the module again rather than
 * reusing an earlier result.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.util.Optional;

import g.c.c;
import g.c.e_2;

import io.reactivex.Flowable;

import k.a.a;

public final class AskQuestionAvailableFactory implements c<Flowable<Boolean>> {
  private final ReaderStateModule module;
  private final a<Flowable<Optional<BookItem>>> bookSourceProvider;
  private final a<Flowable<ProfileData>> userSourceProvider;

  public AskQuestionAvailableFactory(ReaderStateModule module, a<Flowable<Optional<BookItem>>> bookSourceProvider, a<Flowable<ProfileData>> userSourceProvider) {
    this.module = module;
    this.bookSourceProvider = bookSourceProvider;
    this.userSourceProvider = userSourceProvider;
  }

  public static AskQuestionAvailableFactory create(ReaderStateModule module, a<Flowable<Optional<BookItem>>> bookSourceProvider, a<Flowable<ProfileData>> userSourceProvider) {
    return new AskQuestionAvailableFactory(module, bookSourceProvider, userSourceProvider);
  }

  /**
   * Usable without a factory instance: the streams are already resolved, and the module's result
   * is passed to e_2.c with the null-return message.
   */
  public static Flowable<Boolean> provideAskQuestionAvailable(ReaderStateModule module, Flowable<Optional<BookItem>> bookSource, Flowable<ProfileData> userSource) {
    return e_2.c(module.provideAskQuestionAvailable(bookSource, userSource), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Flowable<Boolean> get() {
    // Both providers are read at this moment, so each call may see different stream instances.
    return provideAskQuestionAvailable(module, bookSourceProvider.get(), userSourceProvider.get());
  }
}
