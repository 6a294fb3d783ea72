/*
 * Dagger factory that builds a MyLessonsMenu on each get() from seven providers. Because it sits
 * in the same package, it can reach the menu's package-private constructor. The three Boolean
 * providers are unboxed when passed, so a provider returning null would throw a
 * NullPointerException inside get().
 */
package city.drill.app.wordsmode.impl.program.menu.presenter;

import android.content.Context;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;

import dagger.internal.Factory;

import io.reactivex.Flowable;

import javax.inject.Provider;

public final class MyLessonsMenu_Factory implements Factory<MyLessonsMenu> {
  private final Provider<String> parentIdProvider;

  /**
   * Despite its name, this supplies the SelectLearningUnitMenu that becomes the constructor's
   * selectPresenter.
   */
  private final Provider<SelectLearningUnitMenu> sessionProvider;

  private final Provider<Flowable<ProfileData>> streamProvider;

  /**
   * The three Boolean providers share one type and differ only by position: has-user,
   * internal-release, standalone-activity. Mixing them up would still compile.
   */
  private final Provider<Boolean> hasUserProvider;

  private final Provider<Boolean> internalReleaseProvider;

  private final Provider<Boolean> standaloneProvider;

  private final Provider<Context> contextProvider;

  public MyLessonsMenu_Factory(Provider<String> parentIdProvider, Provider<SelectLearningUnitMenu> sessionProvider, Provider<Flowable<ProfileData>> streamProvider, Provider<Boolean> hasUserProvider, Provider<Boolean> internalReleaseProvider, Provider<Boolean> standaloneProvider, Provider<Context> contextProvider) {
    this.parentIdProvider = parentIdProvider;
    this.sessionProvider = sessionProvider;
    this.streamProvider = streamProvider;
    this.hasUserProvider = hasUserProvider;
    this.internalReleaseProvider = internalReleaseProvider;
    this.standaloneProvider = standaloneProvider;
    this.contextProvider = contextProvider;
  }

  public static MyLessonsMenu_Factory create(Provider<String> parentIdProvider, Provider<SelectLearningUnitMenu> sessionProvider, Provider<Flowable<ProfileData>> streamProvider, Provider<Boolean> hasUserProvider, Provider<Boolean> internalReleaseProvider, Provider<Boolean> standaloneProvider, Provider<Context> contextProvider) {
    return new MyLessonsMenu_Factory(parentIdProvider, sessionProvider, streamProvider, hasUserProvider, internalReleaseProvider, standaloneProvider, contextProvider);
  }

  @Override
  public MyLessonsMenu get() {
    // Arguments follow the constructor's order exactly. Each provider is read once per call.
    return new MyLessonsMenu(parentIdProvider.get(), sessionProvider.get(), streamProvider.get(), hasUserProvider.get(), internalReleaseProvider.get(), standaloneProvider.get(), contextProvider.get());
  }
}
