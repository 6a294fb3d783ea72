/*
 * Presents one course as an expandable item under the fixed name SelectLearningUnit. Items are
 * ordered by a key that combines the course's theoretical lesson number and theme number through
 * ObjectUtils.hashAll.
 */
package city.drill.app.lesson.select;

import city.drill.app.selection.ExpandableUnitItemPresenter;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.ObjectUtils;

public class SelectLearningUnitLoader extends ExpandableUnitItemPresenter<Course> {

  public SelectLearningUnitLoader(Course baseLearningUnit) {
    super("SelectLearningUnit", baseLearningUnit);
  }

  @Override
  protected Object getOrderKey(Course course) {
    return ObjectUtils.hashAll(course.theoreticalLessonNumber, course.themeNumber);
  }
}
