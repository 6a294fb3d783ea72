/*
 * Holds no state, so create() returns one shared instance, while each get() still builds a new
 * ApiVersionInterceptor.
 */
package city.drill.app.data.api;

import g.c.c;

public final class ApiVersionInterceptorFactory implements c<ApiVersionInterceptor> {
  private static final ApiVersionInterceptorFactory INSTANCE = 
      new ApiVersionInterceptorFactory();

  public static ApiVersionInterceptorFactory create() {
    return INSTANCE;
  }

  @Override
  public ApiVersionInterceptor get() {
    return new ApiVersionInterceptor();
  }
}
