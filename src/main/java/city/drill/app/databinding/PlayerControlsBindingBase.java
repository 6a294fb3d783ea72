/*
 * Declares the views and variables of a player controls binding. A subclass constructor hands in
 * five view references once, and subclasses store a lesson view model, a timer presenter and an
 * index through the abstract setters declared below.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.lesson.presenter3.LessonTimerPresenter;
import city.drill.app.lesson.presenter3.LessonViewModel;

public abstract class PlayerControlsBindingBase extends ViewDataBinding {
  // views
  @NonNull
  public final ImageButton prevButton;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton shuffleButton;

  // variables
  @Nullable
  protected LessonViewModel viewModel;

  @Nullable
  protected LessonTimerPresenter uiModel;

  protected int bindingIndex;

  /**
   * localFieldCount is passed on to ViewDataBinding and sets how many observable ids a subclass
   * may register; the view references are stored as given.
   */
  protected PlayerControlsBindingBase(@Nullable Object bindingComponent, @NonNull View root,
      int localFieldCount, @NonNull ImageButton prevButton, @NonNull ImageView playImage,
      @NonNull View divider, @NonNull ImageButton nextButton, @NonNull ImageButton shuffleButton) {
    super(bindingComponent, root, localFieldCount);
    this.prevButton = prevButton;
    this.playImage = playImage;
    this.divider = divider;
    this.nextButton = nextButton;
    this.shuffleButton = shuffleButton;
  }

  public abstract void setIndex(int index);

  public abstract void setViewModel(@Nullable LessonViewModel Model);

  public abstract void setUiModel(@Nullable LessonTimerPresenter uiModel);
}
