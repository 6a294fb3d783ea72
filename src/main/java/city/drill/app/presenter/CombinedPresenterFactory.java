/*
 * Dagger factory that creates a new CombinedPresenter on each get(), pulling all seven constructor
 * arguments from providers at that moment. The parent id arrives through a plain String provider.
 * The two savers come from separate providers: presenterProvider gives the parent
 * LessonSaver<LessonSource>, and detailPresenterProvider gives the DetailPresenter.
 */
package city.drill.app.presenter;

import android.content.Context;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.save.LessonSaver;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.lesson.media2.LessonSource;

import dagger.internal.Factory;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

public final class CombinedPresenterFactory implements Factory<CombinedPresenter> {
  private final Provider<AppPart> repositoryProvider;

  private final Provider<String> parentIdProvider;

  private final Provider<LessonSaver<LessonSource>> presenterProvider;

  private final Provider<DetailPresenter> detailPresenterProvider;

  private final Provider<Moshi> settingsProvider;

  private final Provider<KeyedCrypto> utilProvider;

  private final Provider<Context> contextProvider;

  public CombinedPresenterFactory(Provider<AppPart> repositoryProvider,
      Provider<String> parentIdProvider,
      Provider<LessonSaver<LessonSource>> presenterProvider,
      Provider<DetailPresenter> detailPresenterProvider,
      Provider<Moshi> settingsProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.parentIdProvider = parentIdProvider;
    this.presenterProvider = presenterProvider;
    this.detailPresenterProvider = detailPresenterProvider;
    this.settingsProvider = settingsProvider;
    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CombinedPresenter get() {
    // Arguments must follow the constructor order: part, parent id, parent saver, detail
    // presenter, Moshi, KeyedCrypto, context.
    return new CombinedPresenter(repositoryProvider.get(), parentIdProvider.get(), presenterProvider.get(), detailPresenterProvider.get(), settingsProvider.get(), utilProvider.get(), contextProvider.get());
  }

  public static CombinedPresenterFactory create(Provider<AppPart> repositoryProvider,
      Provider<String> parentIdProvider,
      Provider<LessonSaver<LessonSource>> presenterProvider,
      Provider<DetailPresenter> detailPresenterProvider,
      Provider<Moshi> settingsProvider,
      Provider<KeyedCrypto> utilProvider,
      Provider<Context> contextProvider) {
    // Only wraps the providers; none is called until get().
    return new CombinedPresenterFactory(repositoryProvider, parentIdProvider, presenterProvider, detailPresenterProvider, settingsProvider, utilProvider, contextProvider);
  }
}
