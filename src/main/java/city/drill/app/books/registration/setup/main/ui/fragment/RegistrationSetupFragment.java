/*
 * Registration setup screen for the listen part, built on the shared base setup fragment. The base
 * class receives the parent id, the app part and the language selection fragment class. This class
 * injects its presenter through the activity component, takes the screen name from a message, and
 * supplies the reader activity intent the base class asks for.
 */
package city.drill.app.books.registration.setup.main.ui.fragment;

import android.content.Intent;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.part.AppPart;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionFragment;
import city.drill.app.general.registration.setup.main.ui.fragment.BaseRegistrationSetupFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.books.parent.presenter.di.ParentPresenter;

public class RegistrationSetupFragment extends BaseRegistrationSetupFragment<ParentPresenter> {

  public interface Injector {

    void inject(RegistrationSetupFragment registrationSetupFragment);
  }

  /**
   * Set by the members injector during initModel and returned as the view model; it stays null
   * until injection runs.
   */
  ParentPresenter component;

  public RegistrationSetupFragment() {
    // The first argument matches the parent id string the state fragment module provides; the last
    // argument is passed as null.
    super("Listen", AppPart.LISTEN, LanguageToLearnSelectionFragment.class, null);
  }

  /**
   * The cast requires the host activity's component to implement Injector, which
   * RegistrationSetupActivityComponent does.
   */
  @Override
  protected void initModel(ActivityComponent activityComponent) {
    ((Injector) activityComponent).inject(this);
  }

  @Override
  protected String getScreenName() {
    // The screen name is looked up from the messages for the listen part, not written as a
    // literal.
    return MessageAccessor.getMessage(PromptId.SETTINGS_LOGIN_URL, AppPart.LISTEN);
  }

  @Override
  protected Intent createIntent() {
    return ReaderActivity.createIntent(getActivity());
  }

  @Override
  public ParentPresenter getViewModel() {
    return component;
  }
}
