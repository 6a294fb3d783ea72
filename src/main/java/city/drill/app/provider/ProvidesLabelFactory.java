package city.drill.app.provider;

import f.c.a.a.f_2;
import f.c.a.a.g_2;

import g.c.c;
import g.c.e_2;

import k.a.a;

/**
 * Factory for an f_2<String> that ExternalModule.provideAccessToken builds from the g_2
 * dependency, fetched per call.
 */
public final class ProvidesLabelFactory implements c<f_2<String>> {
  private final ExternalModule module;

  private final a<g_2> labelProvider;

  public ProvidesLabelFactory(ExternalModule module, a<g_2> labelProvider) {
    this.module = module;
    this.labelProvider = labelProvider;
  }

  @Override
  public f_2<String> get() {
    return provideLabel(module, labelProvider.get());
  }

  public static ProvidesLabelFactory create(ExternalModule module, a<g_2> labelProvider) {
    return new ProvidesLabelFactory(module, labelProvider);
  }

  public static f_2<String> provideLabel(ExternalModule instance, g_2 label) {
    // Null from the module is not passed on; e_2.c fails with this message.
    return e_2.c(instance.provideAccessToken(label), "Cannot return null from a non-@Nullable @Provides method");
  }
}
