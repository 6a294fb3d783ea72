/*
 * Adapts a list of Course items into selection rows, giving each row a loader that starts from the
 * adapter's current selection and follows its enabled state.
 */
package city.drill.app.features.speak.course.ui.adapter;

import city.drill.app.learning.menu2.LearningUnitSelectionAdapter;
import city.drill.app.lesson.select.SelectLearningUnitLoader;
import city.drill.app.lesson.main.data.api.lesson.Course;

public class SelectLearningUnitAdapter extends LearningUnitSelectionAdapter<Course, SelectLearningUnitLoader> {
  public SelectLearningUnitAdapter(String tag) {
    setTag(tag);
  }

  /**
   * Called once per item; the loader takes the selected item current at build time.
   */
  @Override public SelectLearningUnitLoader createViewModel(Course item) {
    SelectLearningUnitLoader viewModel = new SelectLearningUnitLoader(item);
    viewModel.selectItemWith(getSelectedItem());
    viewModel.bindEnabled(enabledState());
    return viewModel;
  }
}
