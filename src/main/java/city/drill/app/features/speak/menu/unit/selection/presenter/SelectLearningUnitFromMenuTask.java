/*
 * An expandable list entry for one course, tagged SelectLearningUnitFromMenu and ordered by a
 * combined hash of its lesson and theme numbers.
 */
package city.drill.app.features.speak.menu.unit.selection.presenter;

import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.selection.ExpandableUnitItemPresenter;
import city.drill.app.util.ObjectUtils;

public class SelectLearningUnitFromMenuTask extends ExpandableUnitItemPresenter<Course> {

  public SelectLearningUnitFromMenuTask(Course course) {
    super("SelectLearningUnitFromMenu", course);
  }

  /**
   * Courses that share both numbers get the same key.
   */
  @Override protected Object getOrderKey(final Course course) {
    return ObjectUtils.hashAll(course.theoreticalLessonNumber, course.themeNumber);
  }
}
