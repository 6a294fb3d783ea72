/*
 * Supplies an RxJava 1 function from a MessageType and a Boolean to a StringObservable, as built
 * by AppModule.provideBooleanMapper. get() resolves a ProgramMessageManager from its provider and
 * passes it to the static provideTriple. provideTriple hands the module's function, with a fixed
 * message, to e_2.c.
 */
package city.drill.app.provider;

import city.drill.app.binding.StringObservable;
import city.drill.app.actions.MessageType;
import city.drill.app.content.loader.ProgramMessageManager;

import g.c.c;
import g.c.e_2;

import k.a.a;

import rx.functions.Func2;

public final class ProvidesTripleFactory implements c<Func2<MessageType, Boolean, StringObservable>> {
  private final AppModule module;

  private final a<ProgramMessageManager> managerProvider;

  public ProvidesTripleFactory(AppModule module, a<ProgramMessageManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public Func2<MessageType, Boolean, StringObservable> get() {
    // The manager is fetched anew on each call, so the function is always built from the
    // provider's current result.
    return provideTriple(module, managerProvider.get());
  }

  public static ProvidesTripleFactory create(AppModule module,
      a<ProgramMessageManager> managerProvider) {
    return new ProvidesTripleFactory(module, managerProvider);
  }

  public static Func2<MessageType, Boolean, StringObservable> provideTriple(
      AppModule instance, ProgramMessageManager manager) {
    return e_2.c(instance.provideBooleanMapper(manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
