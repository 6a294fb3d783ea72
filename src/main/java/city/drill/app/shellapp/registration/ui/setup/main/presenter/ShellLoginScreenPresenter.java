/*
 * Registration setup presenter for the shell part. It combines the parent id, the language setup
 * presenter, the login-type presenter, the language-to-learn setup and the shell registration
 * repository.
 */
package city.drill.app.shellapp.registration.ui.setup.main.presenter;

import android.content.Context;

import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;
import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.shellapp.registration.data.api.repository.ShellRegistrationRepository;

@RetainedFragmentScope
public class ShellLoginScreenPresenter extends RegistrationSetupPresenter {
    public ShellLoginScreenPresenter(
            @ParentId String parentId
            , LanguageSetupPresenter dataSource
            , LoginTypePresenter descriptor
            , RetainedLanguageToLearnSetup interactor
            , ShellRegistrationRepository module
            , @ForApplication Context context) {
        // The base constructor receives null in the slot between the language-to-learn setup and
        // the repository. The other arguments are passed through in the order they were received.
        super(parentId, dataSource, descriptor, interactor, null, module, context);
    }
}
