/*
 * Abstract binding for the lesson settings fragment layout. It holds the layout's views and
 * included bindings, a LessonSettingsPresenter set through the abstract setViewModel, and inflate
 * factories. The constructor keeps a subset of its view arguments and publishes each kept view
 * under two field names. The second set of names maps positional names like filterSixth to the
 * settings role that reads them.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.lesson.settings.ui.LessonSettingsPresenter;

public abstract class FragmentLessonSettingsBinding extends ViewDataBinding {

  /**
   * The argument list follows the layout's view order. Not every argument is assigned to a field
   * here.
   */
  protected FragmentLessonSettingsBinding(Object bindingComponent, View root, int localFieldCount, final TextView titleText,
      final Button submitButton, final Space spacer, final ConstraintLayout rootLayout, final
      ItemBinding2 itemBinding, final StateBinding stateBinding, final View center, final
      ImageView iconView, final Space spacer2, final ImageView bottomRight, final TextView
      labelText, final Space spaceSecond, final FilterBinding filterFirst, final View bottomLeft,
      final ImageView iconSecond, final Space spaceFourth, final ImageView topLeft, final Space
      spaceFirst, final FilterBinding filterSecond, final FilterBinding filterThird, final
      FilterBinding filterFourth, final FilterBinding filterFifth, final FilterBinding filterSixth,
      final FilterBinding filterSeventh, final View left, final ImageView topRight, final Space
      spacer3, final ImageView bottomL, final Space spaceFifth, final Toolbar toolbar, final
      ImageView top, final View overlay, final ImageView topL, final Space space4, final
      ImageView bottomRight2, final TextView valueText, final Space spacer4) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.submitButton = submitButton;
    this.rootLayout = rootLayout;
    this.itemBinding = itemBinding;
    // Each included binding is registered as contained, so pending-binding checks and rebinds
    // reach it through this binding.
    setContainedBinding(itemBinding);
    this.stateBinding = stateBinding;
    setContainedBinding(stateBinding);
    this.iconView = iconView;
    this.labelText = labelText;
    this.filterFirst = filterFirst;
    setContainedBinding(filterFirst);
    this.iconSecond = iconSecond;
    this.filterSecond = filterSecond;
    setContainedBinding(filterSecond);
    this.filterThird = filterThird;
    setContainedBinding(filterThird);
    this.filterFourth = filterFourth;
    setContainedBinding(filterFourth);
    this.filterFifth = filterFifth;
    setContainedBinding(filterFifth);
    this.filterSixth = filterSixth;
    setContainedBinding(filterSixth);
    this.filterSeventh = filterSeventh;
    setContainedBinding(filterSeventh);
    this.topRight = topRight;
    this.top = top;
    this.topL = topL;
    this.valueText = valueText;
    // The same views under the names LessonSettingsBinding5 reads them by.
    this.settingsTitle = titleText;
    this.connectionSpeedTestButton = submitButton;
    this.contentLayout = rootLayout;
    this.helpPromptButton = iconView;
    this.suggestionTypeTitle = labelText;
    this.repetitionHelpButton = iconSecond;
    this.slowPronunciationHelpButton = topRight;
    this.suggestionTypeButton = top;
    this.workModeHelpButton = topL;
    this.workModeTitle = valueText;
    // The option order does not follow the filter order. For example, workModeOption1 through
    // workModeOption3 are filterSixth, filterFifth and filterFourth, and repetitionOption1 is
    // filterSeventh while repetitionOption2 is filterFirst.
    this.workModeOption1 = filterSixth;
    this.workModeOption2 = filterFifth;
    this.workModeOption3 = filterFourth;
    this.lessonSettingsExtra = itemBinding;
    this.slowPronunciationOption1 = filterSecond;
    this.slowPronunciationOption2 = filterThird;
    this.repetitionOption1 = filterSeventh;
    this.repetitionOption2 = filterFirst;
    this.lessonSettingsExtra2 = stateBinding;
  }

  /**
   * These alias fields point at the same objects as the positional fields below, so a change made
   * through either name affects the same view.
   */
  public final TextView settingsTitle, suggestionTypeTitle, workModeTitle;
  public final Button connectionSpeedTestButton;
  public final ConstraintLayout contentLayout;
  public final ImageView helpPromptButton, repetitionHelpButton, slowPronunciationHelpButton,
      suggestionTypeButton, workModeHelpButton;
  public final FilterBinding workModeOption1, workModeOption2, workModeOption3, slowPronunciationOption1,
      slowPronunciationOption2, repetitionOption1, repetitionOption2;
  public final ItemBinding2 lessonSettingsExtra;
  public final StateBinding lessonSettingsExtra2;

  /**
   * Subclasses store the presenter in viewModel and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable LessonSettingsPresenter viewModel);

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ItemBinding2 itemBinding;

  @NonNull
  public final StateBinding stateBinding;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final FilterBinding filterFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final FilterBinding filterSecond;

  @NonNull
  public final FilterBinding filterThird;

  @NonNull
  public final FilterBinding filterFourth;

  @NonNull
  public final FilterBinding filterFifth;

  @NonNull
  public final FilterBinding filterSixth;

  @NonNull
  public final FilterBinding filterSeventh;

  @NonNull
  public final ImageView topRight;

  @NonNull
  public final ImageView top;

  @NonNull
  public final ImageView topL;

  @NonNull
  public final TextView valueText;

  @Nullable
  protected LessonSettingsPresenter viewModel;

  /**
   * Uses the app-wide default DataBindingComponent, so callers need no component of their own.
   */
  public static FragmentLessonSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLessonSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates the fragment_lesson_settings layout and returns the binding created for it,
    // attaching to parent only when attachToParent is true.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.fragment_lesson_settings, parent, attachToParent, component);
  }
}
