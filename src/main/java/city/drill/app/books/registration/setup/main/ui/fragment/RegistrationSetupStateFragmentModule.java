/*
 * Binds a fixed product type and parent id for the retained graph; the fragment passed in is not
 * kept.
 */
package city.drill.app.books.registration.setup.main.ui.fragment;

import city.drill.app.part.AppPart;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;

public class RegistrationSetupStateFragmentModule {

  RegistrationSetupStateFragmentModule(RegistrationSetupStateFragment fragment) {
  }

  /**
   * Always LISTEN, the same part the setup and welcome fragments pass to their base classes.
   */
  @RetainedFragmentScope
  AppPart provideProductType() {
    return AppPart.LISTEN;
  }

  @RetainedFragmentScope
  @ParentId
  String provideParentId() {
    return "Listen";
  }
}
