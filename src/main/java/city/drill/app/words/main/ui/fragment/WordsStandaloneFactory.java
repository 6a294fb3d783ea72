/*
 * Wraps provideStandaloneActivity to supply the standalone flag as a Boolean, read from
 * WordsActivity's metadata through the module on each get.
 */
package city.drill.app.words.main.ui.fragment;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WordsStandaloneFactory implements Factory<Boolean> {
  private final WordsFragmentModule module;

  private final Provider<Context> contextProvider;

  public WordsStandaloneFactory(WordsFragmentModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Autoboxes the primitive result; there is no null check because a primitive boolean cannot be
   * null.
   */
  @Override public Boolean get() {
    return provideStandaloneActivity(module, contextProvider.get());
  }

  public static WordsStandaloneFactory create(
      WordsFragmentModule module, Provider<Context> contextProvider) {
    return new WordsStandaloneFactory(module, contextProvider);
  }

  /**
   * Exceptions from the module's metadata lookup propagate unchanged.
   */
  public static boolean provideStandaloneActivity(WordsFragmentModule instance, Context context) {
    return instance.provideStandaloneActivity(context);
  }
}
