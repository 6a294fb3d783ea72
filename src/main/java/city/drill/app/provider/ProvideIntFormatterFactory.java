package city.drill.app.provider;

import city.drill.app.actions.MessageType;
import city.drill.app.content.loader.ProgramMessageManager;

import g.c.c;
import g.c.e_2;

import k.a.a;

import rx.functions.Func3;

public final class ProvideIntFormatterFactory implements c<Func3<MessageType, Integer, Object[], String>> {
  private final AppModule module;

  private final a<ProgramMessageManager> provider;

  public ProvideIntFormatterFactory(AppModule module, a<ProgramMessageManager> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideIntFormatterFactory create(AppModule module,
      a<ProgramMessageManager> provider) {
    return new ProvideIntFormatterFactory(module, provider);
  }

  /**
   * Static form for callers that already hold the manager; every get() also passes through here.
   */
  public static Func3<MessageType, Integer, Object[], String> provideIntFormatter(
      AppModule instance, ProgramMessageManager provider) {
    Func3<MessageType, Integer, Object[], String> result = instance.provideIntFormatter(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Func3<MessageType, Integer, Object[], String> get() {
    return provideIntFormatter(module, provider.get());
  }
}
