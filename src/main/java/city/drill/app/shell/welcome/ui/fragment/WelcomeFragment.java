/*
 * The shell's welcome fragment, which sends the user on once the access token is known. With a
 * token it opens the shell's main activity, and without one it opens registration setup.
 */
package city.drill.app.shell.welcome.ui.fragment;

import city.drill.app.part.AppPart;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;
import city.drill.app.shell.main.ui.activity.ShellActivity;
import city.drill.app.shell.registration.setup.main.ui.activity.RegistrationSetupActivity;

public class WelcomeFragment extends AbstractWelcomeFragment {
    public WelcomeFragment() {
        super(AppPart.SHELL);
    }

    @Override public void onAccessTokenChanged(boolean hasToken) {
        startActivity(hasToken ? ShellActivity.createIntent(requireActivity()) :
                RegistrationSetupActivity.newIntent(requireActivity())
        );
        // Finishing the activity takes the welcome screen off the back stack, so Back does not
        // return to it.
        requireActivity().finish();
    }
}
