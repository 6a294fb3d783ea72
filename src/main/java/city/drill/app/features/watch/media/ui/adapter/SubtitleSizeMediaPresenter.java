/*
 * Adapter that turns each IdentifiedLessonSettings item into a SelectLearningUnitPresenter row
 * view model tied to the adapter's shared selection and enabled state.
 */
package city.drill.app.features.watch.media.ui.adapter;

import city.drill.app.learning.menu2.LearningUnitSelectionAdapter;
import city.drill.app.screens.learning.media.list.presenter.SelectLearningUnitPresenter;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

/**
 * List of learning units
 */

public class SubtitleSizeMediaPresenter extends LearningUnitSelectionAdapter<IdentifiedLessonSettings, SelectLearningUnitPresenter> {

    public SubtitleSizeMediaPresenter(String tag) {
        setTag(tag);
    }

    @Override
    public SelectLearningUnitPresenter createViewModel(IdentifiedLessonSettings item) {
        // Each new row observes the adapter's selected item and enabled state, so selection and
        // enabling change together for every row created here.
        SelectLearningUnitPresenter p = new SelectLearningUnitPresenter(item);
        p.selectItemWith(getSelectedItem());
        p.bindEnabled(enabledState());
        return p;
    }
}
