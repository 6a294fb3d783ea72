/*
 * Welcome fragment for the watch part that leaves the welcome screen once the access-token state
 * is reported. When a token exists it opens WatchActivity; otherwise it opens
 * RegistrationSetupActivity.
 */
package city.drill.app.watch.welcome.ui.fragment;

import city.drill.app.part.AppPart;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;
import city.drill.app.watch.main.ui.activity.WatchActivity;
import city.drill.app.watch.registration.setup.main.ui.activity.RegistrationSetupActivity;

public class WelcomeFragment extends AbstractWelcomeFragment {

    public WelcomeFragment() {
        super(AppPart.WATCH);
    }

    @Override
    public void onAccessTokenChanged(boolean accessTokenExists) {
        startActivity(
            accessTokenExists ?
            WatchActivity.createIntent(requireActivity()) :
            RegistrationSetupActivity.createIntent(requireActivity())
        );

        // Finishing the host removes the welcome screen from the back stack, so pressing back from
        // the next screen does not return here.
        requireActivity().finish();
    }
}
