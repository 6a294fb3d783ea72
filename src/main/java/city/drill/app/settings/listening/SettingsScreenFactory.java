/*
 * Turns an IdentifiedLessonSettings into a SelectMediaFromMenuRequest for a
 * LearningUnitMenuAdapter menu.
 */
package city.drill.app.settings.listening;

import city.drill.app.learning.menu2.LearningUnitMenuAdapter;
import city.drill.app.features.watch.menu.select.media.presenter.SelectMediaFromMenuRequest;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

public class SettingsScreenFactory extends LearningUnitMenuAdapter<IdentifiedLessonSettings,
        SelectMediaFromMenuRequest> {

    @Override
    public SelectMediaFromMenuRequest createViewModel(IdentifiedLessonSettings source) {
        SelectMediaFromMenuRequest result = new SelectMediaFromMenuRequest(source);
        // Selection and enabled state are applied after construction, from the adapter's state at
        // the moment this view model is created.
        result.selectItemWith(getSelectedItem());
        result.bindEnabled(enabledState());
        return result;
    }
}
