/*
 * Supplies an RxJava 1 function from MessageType to CharSequenceObservable, built by
 * AppModule.provideGestureMapper. get() resolves a ProgramMessageManager from its provider and
 * delegates to the static providePair. providePair passes the module's function, with a fixed
 * message, through e_2.c.
 */
package city.drill.app.provider;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.content.loader.ProgramMessageManager;
import city.drill.app.actions.MessageType;

import g.c.c;
import g.c.e_2;

import k.a.a;

import rx.functions.Func1;

public final class ProvidesPairFactory implements c<Func1<MessageType, CharSequenceObservable>> {
  private final AppModule module;

  private final a<ProgramMessageManager> managerProvider;

  public ProvidesPairFactory(AppModule module, a<ProgramMessageManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  @Override
  public Func1<MessageType, CharSequenceObservable> get() {
    // The manager is fetched per call, and the returned function comes from that manager, not from
    // an earlier one.
    return providePair(module, managerProvider.get());
  }

  public static ProvidesPairFactory create(AppModule module,
      a<ProgramMessageManager> managerProvider) {
    return new ProvidesPairFactory(module, managerProvider);
  }

  public static Func1<MessageType, CharSequenceObservable> providePair(
      AppModule instance, ProgramMessageManager manager) {
    return e_2.c(instance.provideGestureMapper(manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
