/*
 * Supplies an RxJava 1 function that maps a String key to a CharSequenceObservable, as built by
 * AppModule.provideStringMapper. get() resolves a ProgramMessageManager from managerProvider and
 * passes it to the static provideNamedPair. provideNamedPair routes the module's function, with a
 * fixed message, through e_2.c.
 */
package city.drill.app.provider;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.content.loader.ProgramMessageManager;

import g.c.c;
import g.c.e_2;

import k.a.a;

import rx.functions.Func1;

public final class ProvidesNamedPairFactory implements c<Func1<String, CharSequenceObservable>> {
  private final AppModule module;

  private final a<ProgramMessageManager> managerProvider;

  public ProvidesNamedPairFactory(AppModule module, a<ProgramMessageManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public Func1<String, CharSequenceObservable> get() {
    // Each get() builds the function from the manager that the provider returns at that moment.
    return provideNamedPair(module, managerProvider.get());
  }

  public static ProvidesNamedPairFactory create(AppModule module,
      a<ProgramMessageManager> managerProvider) {
    return new ProvidesNamedPairFactory(module, managerProvider);
  }

  public static Func1<String, CharSequenceObservable> provideNamedPair(
      AppModule instance, ProgramMessageManager manager) {
    return e_2.c(instance.provideStringMapper(manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
