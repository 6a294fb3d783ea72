/*
 * Welcome screen for the listen part that chooses the next screen by login state.
 */
package city.drill.app.books.welcome.ui.fragment;

import android.content.Intent;

import city.drill.app.books.main.ui.activity.ReaderActivity;
import city.drill.app.books.registration.setup.main.ui.activity.RegistrationSetupActivity;
import city.drill.app.part.AppPart;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;

public class WelcomeFragment extends AbstractWelcomeFragment {

  public WelcomeFragment() {
    super(AppPart.LISTEN);
  }

  @Override
  public void onAccessTokenChanged(boolean isLoggedIn) {
    // True opens the reader; false, for example when not logged in, opens
    // RegistrationSetupActivity.
    Intent intent = isLoggedIn ?
        ReaderActivity.createIntent(getActivity()) :
        RegistrationSetupActivity.createIntent(getActivity());
    startActivity(intent);
    // Finishing the welcome activity after the start means back navigation does not return to it.
    getActivity().finish();
  }
}
