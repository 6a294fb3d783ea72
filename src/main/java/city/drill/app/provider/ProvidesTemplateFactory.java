/*
 * Supplies an RxJava 1 two-argument function that takes a MessageType and an Object array and
 * returns a String, as built by AppModule.provideMessageFormatter. get() resolves a
 * ProgramMessageManager from managerProvider and delegates to the static provideTemplate.
 * provideTemplate routes the module's function, with a fixed message, through e_2.c.
 */
package city.drill.app.provider;

import city.drill.app.actions.MessageType;
import city.drill.app.content.loader.ProgramMessageManager;

import g.c.c;
import g.c.e_2;

import k.a.a;

import rx.functions.Func2;

public final class ProvidesTemplateFactory implements c<Func2<MessageType, Object[], String>> {
  private final AppModule module;

  private final a<ProgramMessageManager> managerProvider;

  public ProvidesTemplateFactory(AppModule module, a<ProgramMessageManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public Func2<MessageType, Object[], String> get() {
    return provideTemplate(module, managerProvider.get());
  }

  public static ProvidesTemplateFactory create(AppModule module,
      a<ProgramMessageManager> managerProvider) {
    return new ProvidesTemplateFactory(module, managerProvider);
  }

  public static Func2<MessageType, Object[], String> provideTemplate(
      AppModule instance, ProgramMessageManager manager) {
    return e_2.c(instance.provideMessageFormatter(manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
