/*
 * Supplies the watch flow's login-type presenter. It pairs the injected parent id with the fixed
 * watch login-type title prompt and creates a new presenter on each call.
 */
package city.drill.app.watch.action.di;

import city.drill.app.actions.PromptId;
import city.drill.app.registration.login.presenter.LoginTypePresenter;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;

public final class WatchActionModule {
    @RetainedFragmentScope
    LoginTypePresenter provideAction(@ParentId String id) {
        return new LoginTypePresenter(id, PromptId.ACTION_WATCH_LOGIN_TYPE_TITLE);
    }
}
