/*
 * Provides the login-type presenter for the shell part. It is built from the injected parent id
 * and the shell login-type title prompt, and kept for the retained fragment's scope.
 */
package city.drill.app.shellapp.registration.ui.login.type.module;

import city.drill.app.actions.PromptId;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;

public final class ShellLoginModule {

    @RetainedFragmentScope
    LoginTypePresenter provideLoginDescriptor(@ParentId String parentId) {
        return new LoginTypePresenter(parentId, PromptId.ACTION_SHELL_LOGIN_TYPE_TITLE);
    }
}
