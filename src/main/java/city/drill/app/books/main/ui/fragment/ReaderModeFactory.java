/*
 * Supplies the reader's AppPart by delegating to ReaderStateModule.provideReaderMode, which always
 * answers LISTEN.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.part.AppPart;

import g.c.c;
import g.c.e_2;

public final class ReaderModeFactory implements c<AppPart> {
  private final ReaderStateModule module;

  public ReaderModeFactory(ReaderStateModule module) {
    this.module = module;
  }

  public static ReaderModeFactory create(ReaderStateModule module) {
    return new ReaderModeFactory(module);
  }

  /**
   * The module's value goes through e_2.c with the null-return message.
   */
  public static AppPart provideMode(ReaderStateModule module) {
    return e_2.c(module.provideReaderMode(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AppPart get() {
    return provideMode(module);
  }
}
