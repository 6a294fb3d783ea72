/*
 * Supplies a LoginTypePresenter built from the injected @ParentId string and the fixed prompt
 * PromptId.ACTION_LOGIN_TYPE_TITLE.
 */
package city.drill.app.books.parent.di;

import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.actions.PromptId;

public final class ParentIdModule {

    @RetainedFragmentScope
    LoginTypePresenter provideParentItem(@ParentId String id) {
        return new LoginTypePresenter(id, PromptId.ACTION_LOGIN_TYPE_TITLE);
    }
}
