/*
 * Registration setup presenter for the watch flow, kept in retained-fragment scope. It adds no
 * behaviour and only fixes how its injected dependencies reach RegistrationSetupPresenter.
 */
package city.drill.app.watch.media.di;

import android.content.Context;

import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.watch.registration.RegistrationManager;

@RetainedFragmentScope
public class MediaPresenter extends RegistrationSetupPresenter {
    public MediaPresenter(
            @ParentId String id,
            LanguageSetupPresenter sourcePresenter,
            LoginTypePresenter actionPresenter,
            RetainedLanguageToLearnSetup queryData,
            RegistrationManager submitManager,
            @ForApplication Context context) {
        // Forwards the parent id, language presenter, login-type presenter and language-to-learn
        // state in order. It passes null in the fifth slot of the base constructor, then the
        // registration manager and the application context.
        super(id, sourcePresenter, actionPresenter, queryData, null, submitManager, context);
    }
}
