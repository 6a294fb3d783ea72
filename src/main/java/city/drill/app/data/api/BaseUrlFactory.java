package city.drill.app.data.api;

import g.c.c;
import g.c.e_2;

/**
 * Always hands out the same static URL instance.
 */
public final class BaseUrlFactory implements c<m.t> {
  private final ApiModule module;

  public BaseUrlFactory(ApiModule module) {  
    this.module = module;
  }

  public static BaseUrlFactory create(ApiModule module) {
    return new BaseUrlFactory(module);
  }

  @Override
  public m.t get() {
    return provideBaseUrl(module);
  }

  public static m.t provideBaseUrl(ApiModule instance) {
    m.t result = instance.provideBaseUrl();
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
