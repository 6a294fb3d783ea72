/*
 * Wraps a learning unit as an episode item with the fixed id "SelectLearningUnit". The unit's
 * premium flag is copied into the inherited premium value once, at construction.
 */
package city.drill.app.screens.learning.media.list.presenter;

import city.drill.app.selection.EpisodeItemPresenter;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;

public class SelectLearningUnitPresenter extends EpisodeItemPresenter<IdentifiedLessonSettings> {
  public SelectLearningUnitPresenter(IdentifiedLessonSettings unit) {
    super("SelectLearningUnit", unit);
    premium.setValue(unit.isPremium());
  }
}
