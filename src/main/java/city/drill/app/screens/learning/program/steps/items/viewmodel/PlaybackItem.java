/*
 * Step row view model for a media playback step. It fills a speed label from the item's playback
 * speed when it is built, and a content label from each learning unit on a flow passed to
 * bindContent.
 */
package city.drill.app.screens.learning.program.steps.items.viewmodel;

import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.watch.learning.type.util.LearningProgramUtils;
import city.drill.app.watch.main.data.api.lesson.program.ProgramMediaSettings;

import io.reactivex.Flowable;

public abstract class PlaybackItem extends StepItem<ProgramMediaSettings> {
  public final CharSequenceObservable contentLabel = new CharSequenceObservable();
  public final CharSequenceObservable speedLabel = new CharSequenceObservable();

  public PlaybackItem(int stepIndex, ProgramMediaSettings item) {
    super(stepIndex, item);
    bindActions();
  }

  private void bindActions() {
    // A speed of 100 gives an empty label; any other value is shown as a percentage, e.g. 75
    // becomes "75%".
    speedLabel.setValue(item.playbackSpeed == 100 ? "" : String.format("%d%%", item.playbackSpeed));
  }

  public void bindContent(Flowable<LearningUnit> lesson) {
    // Each emitted unit replaces the label, built from the item's content type and the unit's
    // foreign and native languages.
    addSubscription(lesson.subscribe(unit -> {
      contentLabel.setValue(LearningProgramUtils.localizedText(item.contentType, unit.foreignLanguage, unit.nativeLanguage, true));
    }));
  }
}
