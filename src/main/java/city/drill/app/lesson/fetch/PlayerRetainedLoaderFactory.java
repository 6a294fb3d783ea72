/*
 * Creates PlayerRetainedLoader instances from seven held dependency sources. Two of them supply
 * the loaders it merges: one for LessonSource values and one for LessonRetainedLoader. Each get
 * call reads every source once, in constructor order, and builds a new player loader. The static
 * create method only wraps the constructor.
 */
package city.drill.app.lesson.fetch;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.loader.LessonManagerLoader;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.lesson.media2.LessonSource;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class PlayerRetainedLoaderFactory implements c<PlayerRetainedLoader> {
  private final a<AppPart> partProvider;

  /**
   * Typed as the generic LessonManagerLoader, so any loader of LessonSource values fits here;
   * MediaRetainedLoader is one such type.
   */
  private final a<LessonManagerLoader<IdentifiedLessonSettings, LessonSource>> globalLoaderProvider;

  private final a<LessonRetainedLoader> localLoaderProvider;

  private final a<ApiRegistry> apiRegistryProvider;

  private final a<Moshi> converterProvider;

  private final a<KeyedCrypto> cryptoProvider;

  private final a<Context> contextProvider;

  public PlayerRetainedLoaderFactory(a<AppPart> partProvider,
      a<LessonManagerLoader<IdentifiedLessonSettings, LessonSource>> globalLoaderProvider, a<LessonRetainedLoader> localLoaderProvider,
      a<ApiRegistry> apiRegistryProvider, a<Moshi> converterProvider, a<KeyedCrypto> cryptoProvider,
      a<Context> contextProvider) {
    this.partProvider = partProvider;
    this.globalLoaderProvider = globalLoaderProvider;
    this.localLoaderProvider = localLoaderProvider;
    this.apiRegistryProvider = apiRegistryProvider;
    this.converterProvider = converterProvider;
    this.cryptoProvider = cryptoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayerRetainedLoader get() {
    // The LessonSource loader comes before the LessonRetainedLoader, matching the
    // PlayerRetainedLoader constructor. Their types differ, so swapping the two would not compile.
    return new PlayerRetainedLoader(partProvider.get(), globalLoaderProvider.get(), localLoaderProvider.get(), apiRegistryProvider.get(), converterProvider.get(), cryptoProvider.get(), contextProvider.get());
  }

  public static PlayerRetainedLoaderFactory create(a<AppPart> partProvider,
      a<LessonManagerLoader<IdentifiedLessonSettings, LessonSource>> globalLoaderProvider,
      a<LessonRetainedLoader> localLoaderProvider, a<ApiRegistry> apiRegistryProvider,
      a<Moshi> converterProvider, a<KeyedCrypto> cryptoProvider, a<Context> contextProvider) {
    return new PlayerRetainedLoaderFactory(partProvider, globalLoaderProvider, localLoaderProvider, apiRegistryProvider, converterProvider, cryptoProvider, contextProvider);
  }
}
