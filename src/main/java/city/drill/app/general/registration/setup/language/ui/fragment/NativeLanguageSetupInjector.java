/*
 * Sets the native-language fragment's package-private presenter field, so this class must share
 * that package.
 */
package city.drill.app.general.registration.setup.language.ui.fragment;

import city.drill.app.languageselection.LanguageSetupPresenter;

public final class NativeLanguageSetupInjector {
  public static void injectViewModel(NativeLanguageSetupFragment target, LanguageSetupPresenter obj) {
    target.viewModel = obj;
  }
}
