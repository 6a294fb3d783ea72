/*
 * Produces the locale stream built by AppModule.provideLocaleStream. get() resolves a
 * ProgramMessageManager from managerProvider and passes it to the static provideLocale.
 * provideLocale returns the module's Flowable after routing it, with a fixed message, through
 * e_2.c. The result is an RxJava 2 Flowable, while the mapper factories built on the same manager
 * return RxJava 1 function types.
 */
package city.drill.app.provider;

import city.drill.app.content.loader.ProgramMessageManager;

import g.c.c;
import g.c.e_2;

import io.reactivex.Flowable;

import java.util.Locale;

import k.a.a;

/**
 * Factory for the Flowable<Locale> built by AppModule.provideLocaleStream from the
 * ProgramMessageManager fetched on each get().
 */
public final class ProvidesLocaleFactory implements c<Flowable<Locale>> {
  private final AppModule module;

  private final a<ProgramMessageManager> managerProvider;

  public ProvidesLocaleFactory(AppModule module, a<ProgramMessageManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public Flowable<Locale> get() {
    // A new module call happens on every get(), so separate callers may receive separate Flowable
    // instances.
    return provideLocale(module, managerProvider.get());
  }

  public static ProvidesLocaleFactory create(AppModule module,
      a<ProgramMessageManager> managerProvider) {
    return new ProvidesLocaleFactory(module, managerProvider);
  }

  public static Flowable<Locale> provideLocale(AppModule instance,
      ProgramMessageManager manager) {
    return e_2.c(instance.provideLocaleStream(manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
