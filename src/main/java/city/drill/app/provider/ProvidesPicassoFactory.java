/*
 * Builds the Picasso image loader via ExternalModule.providePicasso. get() resolves the
 * Application from applicationProvider and forwards it to the static providePicasso.
 * providePicasso returns the module's instance after passing it, with a fixed message, through
 * e_2.c. Nothing is cached here, so every get() reaches the module again.
 */
package city.drill.app.provider;

import android.app.Application;

import com.squareup.picasso.Picasso;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for the Picasso built by ExternalModule.providePicasso from the Application, which is
 * fetched from its provider on each get().
 */
public final class ProvidesPicassoFactory implements c<Picasso> {
  private final ExternalModule module;

  private final a<Application> applicationProvider;

  public ProvidesPicassoFactory(ExternalModule module, a<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Picasso get() {
    return providePicasso(module, applicationProvider.get());
  }

  public static ProvidesPicassoFactory create(ExternalModule module,
      a<Application> applicationProvider) {
    return new ProvidesPicassoFactory(module, applicationProvider);
  }

  public static Picasso providePicasso(ExternalModule instance,
      Application application) {
    return e_2.c(instance.providePicasso(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
