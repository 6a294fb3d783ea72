/*
 * Item presenter for one learning unit in the select-media menu, tagged
 * "Watch.SelectMediaFromMenu" and flagged as premium according to its settings.
 */
package city.drill.app.features.watch.menu.select.media.presenter;

import city.drill.app.selection.EpisodeItemPresenter;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

public class SelectMediaFromMenuRequest extends EpisodeItemPresenter<IdentifiedLessonSettings> {

    /**
     * Create a new request
     *
     * @param settings The settings
     */
    public SelectMediaFromMenuRequest(IdentifiedLessonSettings settings) {
        super("Watch.SelectMediaFromMenu", settings);
        // settings must be non-null, or this line throws NullPointerException.
        this.premium.setValue(settings.isPremium());
    }
}
