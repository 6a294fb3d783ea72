/*
 * Course menu screen for the WORDS part. Injection casts the activity component to
 * CourseSelectionBinder to fill the model. createAdapter builds a LessonModelFactory, ties its
 * enabled state to the model's selection-enabled stream and returns it as the menu adapter.
 */
package city.drill.app.lesson.main.menu.course.ui.fragment;

import city.drill.app.learning.menu2.LearningUnitMenuAdapter;
import city.drill.app.selection.ui2.SelectableWidget;
import city.drill.app.part.AppPart;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.databinding.RadioOptionBinding;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitFromMenuTask;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitMenu;
import city.drill.app.lesson.factory.LessonModelFactory;
import city.drill.app.general.learningunit.ui.fragment.BaseLearningUnitMenuSelectionFragment;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.lesson.main.data.api.lesson.Course;

public class CourseSelectionFragment
    extends BaseLearningUnitMenuSelectionFragment<Course, ProfileData, SelectLearningUnitMenu> {

  public interface CourseSelectionBinder {
    void bind(CourseSelectionFragment activity);
  }

  public CourseSelectionFragment() {
    super(AppPart.WORDS.getName());
  }

  @Override
  protected void inject(ActivityComponent component) {
    ((CourseSelectionBinder) component).bind(this);
  }

  @Override
  protected LearningUnitMenuAdapter createAdapter() {
    // LessonModelFactory is used first as a SelectableWidget and then as a
    // LearningUnitMenuAdapter. The cast on return throws if it is not the latter. getViewModel
    // must already be non-null here, so injection has to run before the base class asks for the
    // adapter.
    SelectableWidget<?, ?, ?> adapter = new LessonModelFactory();
    adapter.enabledWhen(getViewModel().observeSelectionEnabled());
    return (LearningUnitMenuAdapter) adapter;
  }

  /**
   * The field is package-private so injection code in this package can assign it. getViewModel
   * returns it unchanged.
   */
  SelectLearningUnitMenu model;

  @Override
  public SelectLearningUnitMenu getViewModel() {
    return model;
  }
}
