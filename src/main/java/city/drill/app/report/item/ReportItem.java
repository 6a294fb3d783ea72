/*
 * Registration setup presenter, scoped to a retained fragment, that forwards its parent id,
 * language setup, login type, language-to-learn source, register interactor and context to
 * RegistrationSetupPresenter, passing null as the fifth argument.
 */
package city.drill.app.report.item;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.languageselection.LanguageSetupPresenter;
import city.drill.app.languageselection.RetainedLanguageToLearnSetup;
import city.drill.app.register.RegisterUseCase;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.registration.setup.main.presenter.RegistrationSetupPresenter;

@RetainedFragmentScope
public class ReportItem extends RegistrationSetupPresenter {
    public ReportItem(@ParentId String parentId, LanguageSetupPresenter config, LoginTypePresenter loginType, RetainedLanguageToLearnSetup source, RegisterUseCase registerInteractor, @ForApplication Context context) {
        // Argument order must match the superclass constructor; the null sits between source and
        // registerInteractor.
        super(parentId, config, loginType, source, null, registerInteractor, context);
    }
}
