package city.drill.app.provider;

import city.drill.app.content.loader.ProgramMessageManager;

import g.c.c;
import g.c.e_2;

import k.a.a;

import rx.functions.Func2;

public final class ProvideStringFormatterFactory implements c<Func2<String, Object[], String>> {
  private final AppModule module;

  private final a<ProgramMessageManager> provider;

  public ProvideStringFormatterFactory(AppModule module, a<ProgramMessageManager> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ProvideStringFormatterFactory create(AppModule module,
      a<ProgramMessageManager> provider) {
    return new ProvideStringFormatterFactory(module, provider);
  }

  /**
   * Static form for callers that already hold the manager; nothing is cached.
   */
  public static Func2<String, Object[], String> provideStringFormatter(AppModule instance,
      ProgramMessageManager provider) {
    Func2<String, Object[], String> result = instance.provideStringFormatter(provider);
    e_2.c(result, "Cannot return null from a non-@Nullable @Provides method");
    return result;
  }

  @Override
  public Func2<String, Object[], String> get() {
    return provideStringFormatter(module, provider.get());
  }
}
