/*
 * Creates a RetainedPresenter on each get() from the ProgramMessageManager that its held source
 * yields; the factory caches nothing.
 */
package city.drill.app.retained.task;

import city.drill.app.content.loader.ProgramMessageManager;

import g.c.c;

import k.a.a;

public final class RetainedPresenterFactory implements c<RetainedPresenter> {
  private final a<ProgramMessageManager> presenterProvider;

  public RetainedPresenterFactory(a<ProgramMessageManager> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static RetainedPresenterFactory create(a<ProgramMessageManager> presenterProvider) {
    return new RetainedPresenterFactory(presenterProvider);
  }

  /**
   * Each call builds a new presenter, whose constructor registers the manager and initialises it
   * before returning.
   */
  @Override public RetainedPresenter get() {
    return new RetainedPresenter(presenterProvider.get());
  }
}
