/*
 * Creates CourseResourcesLoader instances for injection: each get() reads its five held dependency
 * sources and passes the values to a new loader, which subscribes its own pipelines.
 */
package city.drill.app.resources.loader;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.part.AppPart;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import g.c.c;

import k.a.a;

public final class CourseResourcesLoaderFactory implements c<CourseResourcesLoader> {
  /**
   * Field names do not match the held types: componentProvider holds AppPart, httpClientProvider
   * holds Moshi and utilProvider holds KeyedCrypto, so keep get() matching by type.
   */
  private final a<AppPart> componentProvider;

  private final a<ApiRegistry> appProviderField;
  private final a<Moshi> httpClientProvider;

  private final a<KeyedCrypto> utilProvider;
  private final a<Context> contextProvider;

  public CourseResourcesLoaderFactory(
      a<AppPart> componentProvider,
      a<ApiRegistry> appProviderField,
      a<Moshi> httpClientProvider,
      a<KeyedCrypto> utilProvider,
      a<Context> contextProvider
      ) {

    this.componentProvider = componentProvider;

    this.appProviderField = appProviderField;
    this.httpClientProvider = httpClientProvider;

    this.utilProvider = utilProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Forwards all five arguments unchanged to the constructor; since the five held types all
   * differ, passing them in the wrong order fails to compile.
   */
  public static CourseResourcesLoaderFactory create(
      a<AppPart> componentProvider,
      a<ApiRegistry> appProviderField,
      a<Moshi> httpClientProvider,
      a<KeyedCrypto> utilProvider,
      a<Context> contextProvider
  ) {
    return new CourseResourcesLoaderFactory(componentProvider,
        appProviderField,
        httpClientProvider,
        utilProvider,
        contextProvider);
  }

  /**
   * Arguments must follow the constructor order: part, registry, Moshi, crypto, context.
   */
  @Override public CourseResourcesLoader get() {
    return new CourseResourcesLoader(
        componentProvider.get(),
        appProviderField.get(),
        httpClientProvider.get(),
        utilProvider.get(),
        contextProvider.get()
        );
  }
}
