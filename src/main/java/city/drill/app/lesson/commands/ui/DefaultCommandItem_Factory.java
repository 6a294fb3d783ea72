/*
 * Builds DefaultCommandItem through its package-private no-argument constructor; get() and the
 * static newInstance() each return a new object.
 */
package city.drill.app.lesson.commands.ui;

import dagger.internal.Factory;

public final class DefaultCommandItem_Factory implements Factory<DefaultCommandItem> {
  @Override
  public DefaultCommandItem get() {
    return new DefaultCommandItem();
  }

  public static DefaultCommandItem newInstance() {
    return new DefaultCommandItem();
  }
}
