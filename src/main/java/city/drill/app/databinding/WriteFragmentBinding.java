/*
 * Abstract binding base for a writing screen: it holds an image view, three image buttons and a
 * spacer, and declares setters for a HintPresenter, the WriteFragment and a LessonViewModel.
 * Subclasses keep these three values in protected fields. Each image view and button is also
 * exposed under a second field name that refers to the same view object.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import city.drill.app.hint.presenter.HintPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;
import city.drill.app.write.main.ui.fragment.WriteFragment;

public abstract class WriteFragmentBinding extends ViewDataBinding {
  public final ImageView imageView;

  public final ImageButton primaryButton;

  public final ImageButton secondaryButton;

  public final ImageButton tertiaryButton;

  public final Space spacer;

  public final ImageView image;

  public final ImageButton nextButton, playButton, translateButton;

  protected HintPresenter mUiState;
  protected LessonViewModel mViewModel;

  protected WriteFragment mFragment;

  protected WriteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ImageButton primaryButton, ImageButton secondaryButton,
      ImageButton tertiaryButton, Space spacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
    this.spacer = spacer;
    // The same views under the names WatchControlsBinding reads them by.
    this.image = imageView;
    // The pairs are primary and next, secondary and play, tertiary and translate; both names in a
    // pair hold one view, so a listener or state set through either name applies to the same
    // button.
    this.nextButton = primaryButton;
    this.playButton = secondaryButton;
    this.translateButton = tertiaryButton;
  }

  public abstract void setUiState(HintPresenter uiState);

  public abstract void setFragment(WriteFragment fragment);

  public abstract void setViewModel(LessonViewModel viewModel);
}
