/*
 * Welcome screen for the WORDS app part. When the access token changes, it opens either the words
 * screen or registration setup and closes the hosting activity.
 */
package city.drill.app.words.welcome.ui.fragment;

import android.content.Intent;

import city.drill.app.part.AppPart;
import city.drill.app.general.welcome.ui.fragment.AbstractWelcomeFragment;
import city.drill.app.registration.setup.main.ui.activity.RegistrationSetupActivity;
import city.drill.app.words.main.ui.activity.WordsActivity;

public class WelcomeFragment extends AbstractWelcomeFragment {
    public WelcomeFragment() {
        super(AppPart.WORDS);
    }

    @Override
    public void onAccessTokenChanged(final boolean authorized) {
        // authorized true leads to WordsActivity, false to RegistrationSetupActivity.
        // requireActivity() throws IllegalStateException if the fragment is not attached.
        final Intent activityIntent = authorized ? WordsActivity.createIntent(requireActivity()) : RegistrationSetupActivity.createIntent(requireActivity());
        startActivity(activityIntent);
        // Finishing removes the welcome activity from the back stack, so Back from the next screen
        // does not return here.
        requireActivity().finish();
    }
}
