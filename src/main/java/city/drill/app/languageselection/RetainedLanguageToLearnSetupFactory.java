package city.drill.app.languageselection;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for RetainedLanguageToLearnSetup. Each get call reads the parent id, the loader
 * and the context from their providers and builds a new setup. The parent id becomes the branch
 * prefix of the model name.
 */
public final class RetainedLanguageToLearnSetupFactory implements Factory<RetainedLanguageToLearnSetup> {
  private final Provider<String> parentIdProvider;

  private final Provider<LanguagesToLearnLoader> setupProvider;

  private final Provider<Context> contextProvider;

  public RetainedLanguageToLearnSetupFactory(Provider<String> parentIdProvider, Provider<LanguagesToLearnLoader> setupProvider, Provider<Context> contextProvider) {
    this.parentIdProvider = parentIdProvider;
    this.setupProvider = setupProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public RetainedLanguageToLearnSetup get() {
    // Provider values are read at call time in the order parent id, loader, context.
    return new RetainedLanguageToLearnSetup(parentIdProvider.get(), setupProvider.get(), contextProvider.get());
  }

  /**
   * Static form of the constructor that only stores the three providers.
   */
  public static RetainedLanguageToLearnSetupFactory create(Provider<String> parentIdProvider, Provider<LanguagesToLearnLoader> setupProvider, Provider<Context> contextProvider) {
    return new RetainedLanguageToLearnSetupFactory(parentIdProvider, setupProvider, contextProvider);
  }
}
