/*
 * Stateless singleton; get builds a new RetainedState on every call, and getInstance returns the
 * same factory.
 */
package city.drill.app.lesson.presenter3;

import g.c.c;

public final class RetainedStateFactory implements c<RetainedState> {
  private static final RetainedStateFactory instance = new RetainedStateFactory();

  public static RetainedStateFactory getInstance() {
    return instance;
  }

  @Override
  public RetainedState get() {
    return new RetainedState();
  }
}
