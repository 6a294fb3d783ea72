/*
 * Creates a LessonSessionCoordinator on each get() call from nine stored dependency objects, one
 * for each coordinator constructor parameter. The constructor and the static create only store
 * them, so nothing is resolved when the factory is built. get() calls get() on every stored object
 * at that moment and passes the results in the coordinator's parameter order. No coordinator is
 * cached, so every call returns a new one.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.lesson.model.GlobalLessonResponse;
import city.drill.app.lesson.loader.GlobalLessonDataLoader;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.lesson.loader.LocalLessonDataLoader;
import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.NextLessonData;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class LessonSessionCoordinatorFactory implements c<LessonSessionCoordinator> {
  /**
   * The type arguments must match the coordinator's constructor exactly; a manager loader over
   * other settings or source types would not compile.
   */
  private final a<LessonManagerLoader<IdentifiedLessonSettings, LessonSource>> lessonManagerLoaderProvider;

  private final a<LessonRetainedLoader> retainedLoaderProvider;

  /**
   * GlobalLessonLoader extends GlobalLessonDataLoader<LessonSource, GlobalLessonResponse>, so it
   * fits this slot.
   */
  private final a<GlobalLessonDataLoader<LessonSource, GlobalLessonResponse>> globalLoaderProvider;

  /**
   * NextLessonLoader extends LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData>,
   * which is the type this slot expects.
   */
  private final a<LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData>> localLoaderProvider;

  /**
   * Retained markup loader; it is kept apart from the lesson retained loader above, and the
   * coordinator takes the two as separate parameters.
   */
  private final a<MarkupRetainedLoader> markupLoaderProvider;

  private final a<ApiRegistry> apiRegistryProvider;

  private final a<Moshi> converterProvider;

  private final a<KeyedCrypto> keyedCryptoProvider;

  private final a<Context> contextProvider;

  /**
   * Only stores the nine objects; none of them has get() called here.
   */
  public LessonSessionCoordinatorFactory(
      a<LessonManagerLoader<IdentifiedLessonSettings, LessonSource>> lessonManagerLoaderProvider, a<LessonRetainedLoader> retainedLoaderProvider,
      a<GlobalLessonDataLoader<LessonSource, GlobalLessonResponse>> globalLoaderProvider, a<LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData>> localLoaderProvider,
      a<MarkupRetainedLoader> markupLoaderProvider, a<ApiRegistry> apiRegistryProvider, a<Moshi> converterProvider,
      a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider
  ) {
    this.lessonManagerLoaderProvider = lessonManagerLoaderProvider;
    this.retainedLoaderProvider = retainedLoaderProvider;
    this.globalLoaderProvider = globalLoaderProvider;
    this.localLoaderProvider = localLoaderProvider;
    this.markupLoaderProvider = markupLoaderProvider;
    this.apiRegistryProvider = apiRegistryProvider;
    this.converterProvider = converterProvider;
    this.keyedCryptoProvider = keyedCryptoProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static equivalent of the constructor, taking the same nine arguments in the same order.
   */
  public static LessonSessionCoordinatorFactory create(
      a<LessonManagerLoader<IdentifiedLessonSettings, LessonSource>> lessonManagerLoaderProvider, a<LessonRetainedLoader> retainedLoaderProvider,
      a<GlobalLessonDataLoader<LessonSource, GlobalLessonResponse>> globalLoaderProvider, a<LocalLessonDataLoader<IdentifiedLessonSettings, NextLessonData>> localLoaderProvider,
      a<MarkupRetainedLoader> markupLoaderProvider, a<ApiRegistry> apiRegistryProvider, a<Moshi> converterProvider,
      a<KeyedCrypto> keyedCryptoProvider, a<Context> contextProvider
  ) {
    return new LessonSessionCoordinatorFactory(lessonManagerLoaderProvider, retainedLoaderProvider, globalLoaderProvider, localLoaderProvider, markupLoaderProvider, apiRegistryProvider,
        converterProvider, keyedCryptoProvider, contextProvider);
  }

  @Override
  public LessonSessionCoordinator get() {
    // Each dependency is read exactly once per call, so a dependency that hands out new instances
    // gives each coordinator its own copy.
    return new LessonSessionCoordinator(lessonManagerLoaderProvider.get(), retainedLoaderProvider.get(), globalLoaderProvider.get(), localLoaderProvider.get(), markupLoaderProvider.get(), apiRegistryProvider.get(), converterProvider.get(), keyedCryptoProvider.get(), contextProvider.get());
  }
}
