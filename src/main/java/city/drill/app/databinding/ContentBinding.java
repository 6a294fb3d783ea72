/*
 * Abstract base binding for a layout that includes a WordListBinding2 subtitles section and holds
 * a ModelProvider and an ItemSelectionPresenter for subclasses to bind.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.operation.ModelProvider;
import city.drill.app.selection.ui.ItemSelectionPresenter;

public abstract class ContentBinding extends ViewDataBinding {

  protected ContentBinding(Object bindingComponent, View root, int localFieldCount, final WordListBinding2 subtitles) {
    super(bindingComponent, root, localFieldCount);
    this.subtitles = subtitles;
    // Registering the included binding makes it part of this binding's pending-binding and
    // rebinding cycle.
    setContainedBinding(subtitles);
  }

  public abstract void setViewModel(@Nullable ModelProvider viewModel);

  public abstract void setDetailModel(@Nullable ItemSelectionPresenter detailModel);

  @NonNull
  public final WordListBinding2 subtitles;

  @Nullable
  protected ItemSelectionPresenter detailModel;

  @Nullable
  protected ModelProvider viewModel;
}
