/*
 * Shell variant of the registration setup screen. It configures the shared base fragment with the
 * shell app part and the language-to-learn step, and injects its presenter through the activity
 * component. It also supplies the intent the base fragment uses to open the shell main activity.
 */
package city.drill.app.shell.registration.setup.main.ui.fragment;

import android.content.Intent;

import city.drill.app.part.AppPart;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.shellapp.registration.ui.setup.main.presenter.ShellLoginScreenPresenter;
import city.drill.app.general.registration.setup.language.ui.fragment.LanguageToLearnSelectionFragment;
import city.drill.app.general.registration.setup.main.ui.fragment.BaseRegistrationSetupFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.shell.main.ui.activity.ShellActivity;

public class RegistrationSetupFragment extends BaseRegistrationSetupFragment<ShellLoginScreenPresenter> {
    ShellLoginScreenPresenter component;

    public RegistrationSetupFragment() {
        // The first argument is the shell part's name, the same value the state fragment module
        // binds as the parent id, and the last argument is null.
        super(AppPart.SHELL.getName(), AppPart.SHELL, LanguageToLearnSelectionFragment.class, null);
    }

    /**
     * The cast succeeds only when the host activity's component implements Injector, as
     * RegistrationSetupActivityComponent does; any other host throws ClassCastException.
     */
    @Override
    protected void injectDependencies(ActivityComponent component) {
        ((Injector)component).inject(this);
    }

    @Override
    protected String getScreenName() {
        return MessageAccessor.getMessage(PromptId.SETTINGS_LOGIN_URL, AppPart.SHELL);
    }

    @Override
    protected Intent createIntent() {
        return ShellActivity.createIntent(requireActivity());
    }

    @Override
    public ShellLoginScreenPresenter getViewModel() {
        // Returns the injected presenter, which stays null until injectDependencies has run.
        return component;
    }

    public interface Injector {
        void inject(RegistrationSetupFragment fragment);
    }
}
