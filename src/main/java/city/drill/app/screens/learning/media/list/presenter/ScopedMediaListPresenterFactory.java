/*
 * Builds a ScopedMediaListPresenter by calling get() on each of six stored objects and passing the
 * results to the constructor in the same order: parent id, repository, save task, menu presenter,
 * retained presenter, context. The order of the fields, the create parameters and the constructor
 * arguments must line up, since three of them cannot be told apart by type alone if more String or
 * Context values are added.
 */
package city.drill.app.screens.learning.media.list.presenter;

import android.content.Context;

import city.drill.app.features.watch.media.di.presenter.RetainedMediaPresenter;
import city.drill.app.features.watch.menu.select.media.presenter.SelectMediaMenuPresenter;

import g.c.c;

import k.a.a;

public final class ScopedMediaListPresenterFactory implements c<ScopedMediaListPresenter> {
  private final a<String> parentIdProvider;
  private final a<MediaRepository> repositoryProvider;
  private final a<SaveMediaListTask> saveTaskProvider;
  private final a<SelectMediaMenuPresenter> menuPresenterProvider;
  private final a<RetainedMediaPresenter> retainedPresenterProvider;
  private final a<Context> contextProvider;

  public ScopedMediaListPresenterFactory(a<String> parentIdProvider, a<MediaRepository> repositoryProvider, a<SaveMediaListTask> saveTaskProvider, a<SelectMediaMenuPresenter> menuPresenterProvider, a<RetainedMediaPresenter> retainedPresenterProvider, a<Context> contextProvider) {
    this.parentIdProvider = parentIdProvider;
    this.repositoryProvider = repositoryProvider;
    this.saveTaskProvider = saveTaskProvider;
    this.menuPresenterProvider = menuPresenterProvider;
    this.retainedPresenterProvider = retainedPresenterProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Same as calling the constructor directly with the six arguments.
   */
  public static ScopedMediaListPresenterFactory create(a<String> parentIdProvider, a<MediaRepository> repositoryProvider, a<SaveMediaListTask> saveTaskProvider, a<SelectMediaMenuPresenter> menuPresenterProvider, a<RetainedMediaPresenter> retainedPresenterProvider, a<Context> contextProvider) {
    return new ScopedMediaListPresenterFactory(parentIdProvider, repositoryProvider, saveTaskProvider, menuPresenterProvider, retainedPresenterProvider, contextProvider);
  }

  @Override
  public ScopedMediaListPresenter get() {
    // Each call constructs a new presenter, so each get() on the repository and save-task objects
    // decides whether those parts are shared or new.
    return new ScopedMediaListPresenter(parentIdProvider.get(), repositoryProvider.get(), saveTaskProvider.get(), menuPresenterProvider.get(), retainedPresenterProvider.get(), contextProvider.get());
  }
}
