/*
 * Creates one SelectLearningUnitFromMenuTask for each Course shown by a menu adapter, and links it
 * to the adapter's selected item and enabled state before returning it.
 */
package city.drill.app.lesson.factory;

import city.drill.app.learning.menu2.LearningUnitMenuAdapter;
import city.drill.app.features.speak.menu.unit.selection.presenter.SelectLearningUnitFromMenuTask;
import city.drill.app.lesson.main.data.api.lesson.Course;

public class LessonModelFactory extends LearningUnitMenuAdapter<Course, SelectLearningUnitFromMenuTask> {

    @Override
    public SelectLearningUnitFromMenuTask createViewModel(Course course) {
        SelectLearningUnitFromMenuTask presenter = new SelectLearningUnitFromMenuTask(course);
        presenter.selectItemWith(getSelectedItem());
        presenter.bindEnabled(enabledState());
        return presenter;
    }
}
