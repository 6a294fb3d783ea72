/*
 * Gives the abstract MediaListPresenter a concrete subclass that adds no behavior, so it can be
 * instantiated and carry the retained-fragment scope annotation.
 */
package city.drill.app.screens.learning.media.list.presenter;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.features.watch.media.di.presenter.RetainedMediaPresenter;
import city.drill.app.features.watch.menu.select.media.presenter.SelectMediaMenuPresenter;

@RetainedFragmentScope
public class ScopedMediaListPresenter extends MediaListPresenter {

  public ScopedMediaListPresenter(@ParentId String parentId, MediaRepository repository, SaveMediaListTask saveTask, SelectMediaMenuPresenter menu, RetainedMediaPresenter pres, @ForApplication Context context) {
    // Every argument is passed on unchanged; the superclass adds the ".Main" suffix to parentId.
    super(parentId, repository, saveTask, menu, pres, context);
  }
}
