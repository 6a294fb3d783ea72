/*
 * Supplies the shell module's set of plain Moshi adapter objects to dependency injection, calling
 * the module on each get and failing if it returns null.
 */
package city.drill.app.shell.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class ObjectAdapterSetFactory implements Factory<Set<Object>> {
  private final ShellModule module;

  public ObjectAdapterSetFactory(ShellModule module) {
    this.module = module;
  }

  public static ObjectAdapterSetFactory create(ShellModule module) {
    return new ObjectAdapterSetFactory(module);
  }

  /**
   * Each call asks the module for a new set; nothing is cached here.
   */
  public static Set<Object> provideAdapters(ShellModule instance) {
    return Preconditions.checkNotNull(instance.provideAdapters(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Set<Object> get() {
    return provideAdapters(module);
  }
}
