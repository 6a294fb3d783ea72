/*
 * Supplies a LoginTypePresenter for a given parent id, always paired with the
 * ACTION_LOGIN_TYPE_TITLE prompt, and builds a new presenter on each call.
 */
package city.drill.app.item.module;

import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.actions.PromptId;
import city.drill.app.registration.login.presenter.LoginTypePresenter;

public final class ItemModule {
  @RetainedFragmentScope
  LoginTypePresenter provideItem(@ParentId String parentId) {
    return new LoginTypePresenter(parentId, PromptId.ACTION_LOGIN_TYPE_TITLE);
  }
}
