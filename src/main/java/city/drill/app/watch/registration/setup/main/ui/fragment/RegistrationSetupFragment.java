/*
 * Watch version of the shared registration setup screen. It gives the base a parent id,
 * AppPart.WATCH and the language-to-learn fragment class, and builds its next intent for
 * WatchActivity. getViewModel returns the injected MediaPresenter, which stays null until
 * injection runs.
 */
package city.drill.app.watch.registration.setup.main.ui.fragment;

import android.content.Intent;

import city.drill.app.part.AppPart;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.watch.media.di.MediaPresenter;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionFragment;
import city.drill.app.general.registration.setup.main.ui.fragment.BaseRegistrationSetupFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.watch.main.ui.activity.WatchActivity;

public class RegistrationSetupFragment extends BaseRegistrationSetupFragment<MediaPresenter> {
    MediaPresenter component;

    public RegistrationSetupFragment() {
        super("Watch", AppPart.WATCH, LanguageToLearnSelectionFragment.class, null);
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        ((RegistrationSetupFragmentCallback) activityComponent).inject(this);
    }

    @Override
    protected Intent createIntent() {
        return WatchActivity.createIntent(this.requireActivity());
    }

    @Override
    protected String getScreenName() {
        // The screen name is looked up through MessageAccessor for the watch part rather than
        // written as a literal.
        return MessageAccessor.getMessage(PromptId.SETTINGS_LOGIN_URL, AppPart.WATCH);
    }

    @Override
    public MediaPresenter getViewModel() {
        return this.component;
    }

    /**
     * RegistrationSetupActivityComponent implements this. Because injectDependencies casts to it,
     * any other component type throws ClassCastException.
     */
    public interface RegistrationSetupFragmentCallback {
        void inject(RegistrationSetupFragment fragment);
    }
}
