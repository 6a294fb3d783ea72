/*
 * Builds WriteMenuPresenter instances for dependency injection. It holds one Provider for each
 * constructor argument, and on every get() it unwraps each provider and passes the values to the
 * package-private constructor. It caches nothing, so each call yields a new presenter.
 */
package city.drill.app.write.menu;

import android.content.Context;

import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;
import city.drill.app.data.api.model.ProfileData;

import dagger.internal.Factory;

import io.reactivex.Flowable;

import javax.inject.Provider;

public final class WriteMenuPresenterFactory implements Factory<WriteMenuPresenter> {
  private final Provider<String> parentIdProvider;

  private final Provider<SelectLearningUnitMenu> selectLearningUnitMenuProvider;

  private final Provider<Flowable<ProfileData>> profileProvider;

  /**
   * Three Boolean providers sit side by side. Because they share a type, the compiler cannot catch
   * a swap, so their order must stay userIsStaff, internalRelease, standaloneActivity in both the
   * constructor and get().
   */
  private final Provider<Boolean> userIsStaffProvider;

  private final Provider<Boolean> internalReleaseProvider;

  private final Provider<Boolean> standaloneActivityProvider;

  private final Provider<Context> appContextProvider;

  /**
   * Only stores the providers. No values are resolved here.
   */
  public WriteMenuPresenterFactory(
      Provider<String> parentIdProvider,
      Provider<SelectLearningUnitMenu> selectLearningUnitMenuProvider,
      Provider<Flowable<ProfileData>> profileProvider,
      Provider<Boolean> userIsStaffProvider,
      Provider<Boolean> internalReleaseProvider,
      Provider<Boolean> standaloneActivityProvider,
      Provider<Context> appContextProvider) {
    this.parentIdProvider = parentIdProvider;
    this.selectLearningUnitMenuProvider = selectLearningUnitMenuProvider;
    this.profileProvider = profileProvider;
    this.userIsStaffProvider = userIsStaffProvider;
    this.internalReleaseProvider = internalReleaseProvider;
    this.standaloneActivityProvider = standaloneActivityProvider;
    this.appContextProvider = appContextProvider;
  }

  /**
   * Each Boolean provider value is auto-unboxed into a boolean parameter, so a provider returning
   * null makes get() throw a NullPointerException.
   */
  @Override
  public WriteMenuPresenter get() {
    return new WriteMenuPresenter(
        parentIdProvider.get(),
        selectLearningUnitMenuProvider.get(),
        profileProvider.get(),
        userIsStaffProvider.get(),
        internalReleaseProvider.get(),
        standaloneActivityProvider.get(),
        appContextProvider.get());
  }

  /**
   * Static shorthand for the constructor. It takes the same seven providers in the same order,
   * with the same care over the three Boolean ones.
   */
  public static WriteMenuPresenterFactory create(
      Provider<String> parentIdProvider,
      Provider<SelectLearningUnitMenu> selectLearningUnitMenuProvider,
      Provider<Flowable<ProfileData>> profileProvider,
      Provider<Boolean> userIsStaffProvider,
      Provider<Boolean> internalReleaseProvider,
      Provider<Boolean> standaloneActivityProvider,
      Provider<Context> appContextProvider) {
    return new WriteMenuPresenterFactory(
        parentIdProvider,
        selectLearningUnitMenuProvider,
        profileProvider,
        userIsStaffProvider,
        internalReleaseProvider,
        standaloneActivityProvider,
        appContextProvider);
  }
}
