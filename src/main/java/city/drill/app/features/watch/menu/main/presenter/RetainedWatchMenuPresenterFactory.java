/*
 * Creates a RetainedWatchMenuPresenter from five providers and resolves them only when get() is
 * called, so each call builds a separate presenter. The internal-release and debug-build flags are
 * absent here because the presenter fixes them itself.
 */
package city.drill.app.features.watch.menu.main.presenter;

import android.content.Context;

import city.drill.app.data.api.model.ProfileData;
import city.drill.app.screens.learning.media.list.presenter.ScopedMediaListPresenter;

import dagger.internal.Factory;

import io.reactivex.Flowable;

import javax.inject.Provider;

public final class RetainedWatchMenuPresenterFactory implements Factory<RetainedWatchMenuPresenter> {
  private final Provider<String> id;

  private final Provider<Flowable<ProfileData>> client;

  private final Provider<ScopedMediaListPresenter> parent;

  /**
   * The value is unboxed when passed to the constructor, so a provider returning a null Boolean
   * would throw NullPointerException in get().
   */
  private final Provider<Boolean> standaloneActivity;

  private final Provider<Context> context;

  public RetainedWatchMenuPresenterFactory(Provider<String> id,
      Provider<Flowable<ProfileData>> client, Provider<ScopedMediaListPresenter> parent,
      Provider<Boolean> standaloneActivity, Provider<Context> context) {
    this.id = id;
    this.client = client;
    this.parent = parent;
    this.standaloneActivity = standaloneActivity;
    this.context = context;
  }

  @Override
  public RetainedWatchMenuPresenter get() {
    // Providers are resolved in constructor order: parent id, profile stream, media list
    // presenter, standalone flag, then context.
    return new RetainedWatchMenuPresenter(id.get(), client.get(), parent.get(), standaloneActivity.get(), context.get());
  }

  public static RetainedWatchMenuPresenterFactory create(Provider<String> id,
      Provider<Flowable<ProfileData>> client, Provider<ScopedMediaListPresenter> parent,
      Provider<Boolean> standaloneActivity, Provider<Context> context) {
    return new RetainedWatchMenuPresenterFactory(id, client, parent, standaloneActivity, context);
  }
}
