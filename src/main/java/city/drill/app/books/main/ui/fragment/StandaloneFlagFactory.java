/*
 * Supplies the standalone Boolean by reading a Context from contextProvider and calling
 * ReaderStateModule.provideStandaloneFlag. Unlike the other factories, its result is returned as
 * is rather than through e_2.c.
 */
package city.drill.app.books.main.ui.fragment;

import android.content.Context;

import g.c.c;

import k.a.a;

public final class StandaloneFlagFactory implements c<Boolean> {
  private final ReaderStateModule module;
  private final a<Context> contextProvider;

  public StandaloneFlagFactory(ReaderStateModule module, a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StandaloneFlagFactory create(ReaderStateModule module, a<Context> contextProvider) {
    return new StandaloneFlagFactory(module, contextProvider);
  }

  public static boolean provideStandaloneFlag(ReaderStateModule module, android.content.Context context) {
    // Returns a primitive that get() autoboxes. A RuntimeException from the module's metadata
    // lookup propagates unchanged.
    return module.provideStandaloneFlag(context);
  }

  @Override
  public Boolean get() {
    return provideStandaloneFlag(module, contextProvider.get());
  }
}
