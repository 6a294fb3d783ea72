/*
 * Sets the package-private viewModel field directly, so this class must stay in the fragment's
 * package.
 */
package city.drill.app.general.profile.ui.fragment;

import city.drill.app.feature.profile.edit.model.ProfileEditViewModel;

public final class ProfileEditInjector {
  public static void injectViewModel(ProfileEditFragment target, ProfileEditViewModel obj) {
    target.viewModel = obj;
  }
}
