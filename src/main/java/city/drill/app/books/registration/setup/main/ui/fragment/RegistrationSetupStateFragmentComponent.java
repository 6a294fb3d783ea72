/*
 * Graph scoped to the retained state fragment; it injects that fragment and hands out builders for
 * activity components created under it.
 */
package city.drill.app.books.registration.setup.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;

import city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivityComponent;

@RetainedFragmentScope
public interface RegistrationSetupStateFragmentComponent extends RegistrationSetupStateFragment.Injector {

  /**
   * Called on every activity createComponent, so each activity gets its own child graph.
   */
  RegistrationSetupActivityComponent.Builder getActivityComponentBuilder();

  interface Builder {
    Builder setModule(RegistrationSetupStateFragmentModule module);

    RegistrationSetupStateFragmentComponent build();
  }
}
