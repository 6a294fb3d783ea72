/*
 * Supplies the shell module's set of Moshi adapter factories to dependency injection by calling
 * the module on each get and rejecting a null result.
 */
package city.drill.app.shell.di.providers;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

public final class MoshiAdapterSetFactory implements Factory<Set<JsonAdapter.Factory>> {
  private final ShellModule module;

  public MoshiAdapterSetFactory(ShellModule module) {
    this.module = module;
  }

  public static MoshiAdapterSetFactory create(ShellModule module) {
    return new MoshiAdapterSetFactory(module);
  }

  /**
   * Fails with the quoted message if the module returns null, so injected code never receives a
   * null set.
   */
  public static Set<JsonAdapter.Factory> provideAdapters(ShellModule instance) {
    return Preconditions.checkNotNull(instance.provideSetAdapters(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Set<JsonAdapter.Factory> get() {
    return provideAdapters(module);
  }
}
