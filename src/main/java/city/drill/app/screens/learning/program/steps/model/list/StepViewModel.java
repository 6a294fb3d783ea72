/*
 * Describes one row in the step list: a step index, its scenario item, a view-type constant and an
 * optional callback run on the created view model. The constructor without a view type derives it
 * from the item's class. The other two constructors take the view type directly, which is the only
 * way to get PREVIOUS or PLAY_PAUSE.
 */
package city.drill.app.screens.learning.program.steps.model.list;

import city.drill.app.core.lesson.program.model.unit.scenario.ActionScenarioItem;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.modules.learning.program.settings.model.items.LearningProgramItem;
import city.drill.app.screens.learning.program.steps.items.viewmodel.StepItem;
import city.drill.app.watch.main.data.api.lesson.program.ProgramMediaSettings;

import hu.akarnokd.rxjava2.functions.PlainConsumer;

public class StepViewModel extends LearningProgramItem<StepItem> {
  /**
   * These four values are matched by the switches in StepAdapter, so they must stay distinct and
   * in step with them.
   */
  public final static int PREVIOUS = 0;
  public final static int PLAY_PAUSE = 1;
  public final static int NEXT = 2;
  public final static int PLAY_CONTENT_STEP = 3;

  public StepViewModel(int stepIndex, ScenarioItem item, PlainConsumer<StepItem> extraInitialization) {
    super(stepIndex, item, viewTypeFor(item), extraInitialization);
  }

  static int viewTypeFor(ScenarioItem item) {
    // A null item matches neither check and ends in the exception below.
    if (item instanceof ProgramMediaSettings) {
      return PLAY_CONTENT_STEP;
    } else if (item instanceof ActionScenarioItem) {
      // ActionScenarioItem maps to NEXT, not to PLAY_PAUSE.
      return NEXT;
    } else {
      throw new IllegalArgumentException("Invalid item " + item);
    }
  }

  public StepViewModel(int stepIndex, ScenarioItem item, int viewType) {
    // Passes null for extraInitialization, which StepAdapter skips.
    this(stepIndex, item, viewType, null);
  }

  public StepViewModel(int stepIndex, ScenarioItem item, int viewType, PlainConsumer<StepItem> extraInitialization) {
    super(stepIndex, item, viewType, extraInitialization);
  }
}
