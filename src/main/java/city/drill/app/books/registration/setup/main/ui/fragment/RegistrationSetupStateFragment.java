/*
 * Retained holder for the registration setup dependency graph. The activity calls getComponent,
 * which builds the fragment component from the application component on the first call, injects
 * the presenter into this fragment and caches the component. Later calls reuse the same graph. The
 * presenter is shut down when the fragment is destroyed.
 */
package city.drill.app.books.registration.setup.main.ui.fragment;

import city.drill.app.ApplicationComponent;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.books.parent.presenter.di.ParentPresenter;
import city.drill.app.ui.activity.common.CommonFragmentActivity;
import city.drill.app.ui.fragment.common.CommonFragment;
import city.drill.app.ui.fragment.common.utils.FragmentUtils;

public class RegistrationSetupStateFragment extends CommonFragment {

  @Override
  protected void initModel(ActivityComponent activityComponent) {
  }

  public interface Injector {
    void inject(RegistrationSetupStateFragment registrationSetupStateFragment);
  }

  /**
   * Filled by cachedComponent.inject; it stays null until getComponent has run once.
   */
  ParentPresenter component;
  private RegistrationSetupStateFragmentComponent cachedComponent;

  public RegistrationSetupStateFragment() {
    // Retaining keeps the fragment, and with it the cached component and presenter, across
    // configuration changes; onDestroy then runs only when the fragment is finally removed.
    setRetainInstance(true);
  }

  @Override
  public void onDestroy() {
    // Requires that getComponent ran first, since only that call sets component.
    component.shutdown();
    super.onDestroy();
  }

  public static RegistrationSetupStateFragment newInstance(CommonFragmentActivity activity) {
    return FragmentUtils.getOrAddFragment(RegistrationSetupStateFragment.class, activity.getSupportFragmentManager());
  }

  /**
   * Only the first call uses appComponent; later calls ignore it and return the cached graph.
   */
  public RegistrationSetupStateFragmentComponent getComponent(ApplicationComponent appComponent) {
    // The component is built once, injected into this fragment and then reused
    if (cachedComponent == null) {
      RegistrationSetupStateFragmentComponent.Builder registrationSetupStateFragmentComponentBuilder
          = appComponent.getRegistrationSetupStateFragmentComponentBuilder();
      // The module is built with this fragment but keeps no reference to it.
      registrationSetupStateFragmentComponentBuilder.setModule(
          new RegistrationSetupStateFragmentModule(this));
      cachedComponent = registrationSetupStateFragmentComponentBuilder.build();
      // Injecting right after build sets the presenter field that onDestroy relies on.
      cachedComponent.inject(this);
    }
    return cachedComponent;
  }
}
