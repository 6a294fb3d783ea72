/*
 * Registration setup presenter for the parent flow, scoped to the retained fragment. The
 * constructor forwards the parent id, language setup presenter, login-type presenter, retained
 * language-to-learn setup, device registration repository and application context to
 * RegistrationSetupPresenter.
 */
package city.drill.app.books.parent.presenter.di;

import android.content.Context;

import city.drill.app.books.register.di.DeviceRegistrationRepository;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;

@RetainedFragmentScope
public class ParentPresenter extends RegistrationSetupPresenter {

    public ParentPresenter(@ParentId String id,
                           LanguageSetupPresenter languageSetupPresenter,
                           LoginTypePresenter loginTypePresenter,
                           RetainedLanguageToLearnSetup setupPresenter,
                           DeviceRegistrationRepository registrationInteractor,
                           @ForApplication Context context) {
        // The fifth superclass argument is always passed as null. The others keep their order, so
        // any change to the superclass signature must be mirrored here.
        super(id, languageSetupPresenter,loginTypePresenter, setupPresenter, null, registrationInteractor, context);
    }
}
