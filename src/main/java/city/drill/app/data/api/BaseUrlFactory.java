/*
 * Returns the base URL that ApiModule.provideBaseUrl reads from ApiConfig, passing it with the
 * null-return message to e_2.c first; each get() asks the module again.
 */
package city.drill.app.data.api;

import g.c.c;
import g.c.e_2;

public final class BaseUrlFactory implements c<okhttp3.HttpUrl> {
  private final ApiModule module;

  public BaseUrlFactory(ApiModule module) {  
    this.module = module;
  }

  public static BaseUrlFactory create(ApiModule module) {
    return new BaseUrlFactory(module);
  }

  @Override
  public okhttp3.HttpUrl get() {
    return provideBaseUrl(module);
  }

  public static okhttp3.HttpUrl provideBaseUrl(ApiModule instance) {
    okhttp3.HttpUrl result = instance.provideBaseUrl();
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }
}
