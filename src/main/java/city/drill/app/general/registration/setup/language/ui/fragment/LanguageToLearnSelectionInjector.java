/*
 * Writes the picker's package-private viewModel field, so this class must stay in the same
 * package.
 */
package city.drill.app.general.registration.setup.language.ui.fragment;

import city.drill.app.languageselection.RetainedLanguageToLearnSetup;

public final class LanguageToLearnSelectionInjector {
  public static void injectViewModel(LanguageToLearnSelectionFragment target,
      RetainedLanguageToLearnSetup obj) {
    target.viewModel = obj;
  }
}
