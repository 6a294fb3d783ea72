/*
 * Creates a SelectMediaMenuPresenter from the parent id, MediaRepository and context providers,
 * resolving all three on each get() call so every call builds a separate presenter. create()
 * returns a factory wired to the same providers.
 */
package city.drill.app.features.watch.menu.select.media.presenter;

import android.content.Context;

import city.drill.app.screens.learning.media.list.presenter.MediaRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectMediaMenuPresenterFactory implements Factory<SelectMediaMenuPresenter> {
  private final Provider<String> id;

  private final Provider<MediaRepository> parent;

  private final Provider<Context> context;

  public SelectMediaMenuPresenterFactory(Provider<String> id, Provider<MediaRepository> parent,
      Provider<Context> context) {
    this.id = id;
    this.parent = parent;
    this.context = context;
  }

  @Override
  public SelectMediaMenuPresenter get() {
    // Arguments go to the presenter in constructor order: id, repository, then context.
    return new SelectMediaMenuPresenter(id.get(), parent.get(), context.get());
  }

  public static SelectMediaMenuPresenterFactory create(Provider<String> id,
      Provider<MediaRepository> parent, Provider<Context> context) {
    return new SelectMediaMenuPresenterFactory(id, parent, context);
  }
}
