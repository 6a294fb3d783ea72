/*
 * Supplies the standalone-activity flag as a boxed Boolean. get() resolves a Context and defers to
 * WriteFragmentModule.provideStandaloneActivity, which reads the flag from WriteActivity's
 * manifest metadata.
 */
package city.drill.app.write.main.ui.fragment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideStandaloneActivityFactory implements Factory<Boolean> {
  private final WriteFragmentModule module;

  private final Provider<Context> instanceProvider;

  public ProvideStandaloneActivityFactory(
      WriteFragmentModule module, Provider<Context> instanceProvider) {
    this.module = module;
    this.instanceProvider = instanceProvider;
  }

  @Override
  public Boolean get() {
    return provideStandaloneActivity(module, instanceProvider.get());
  }

  public static ProvideStandaloneActivityFactory create(
      WriteFragmentModule module, Provider<Context> instanceProvider) {
    return new ProvideStandaloneActivityFactory(module, instanceProvider);
  }

  /**
   * Returns a primitive boolean, so no null check is needed, unlike the sibling factories.
   * Failures from the metadata lookup propagate out of this call unchanged.
   */
  public static boolean provideStandaloneActivity(WriteFragmentModule instance, Context context) {
    return instance.provideStandaloneActivity(context);
  }
}
