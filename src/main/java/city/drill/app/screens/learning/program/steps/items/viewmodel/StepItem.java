/*
 * Base view model for one step row: it holds the step's index and item, and sets its enabled value
 * to true only when its index equals the active step. It registers a bus handler, so each later
 * step-update event re-runs that check.
 */
package city.drill.app.screens.learning.program.steps.items.viewmodel;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.bus.RequestMethod;
import city.drill.app.item.BaseItem;
import city.drill.app.engine.lesson.episode.flow.base.view.event.ActiveLearningProgramStepUpdatedEvent;
import city.drill.app.learning.program.ScenarioItem;

public abstract class StepItem<ITEM extends ScenarioItem> extends BaseItem {
  public final ITEM item;
  public final BooleanObservable enabled = new BooleanObservable();
  public final int stepIndex;

  public StepItem(int stepIndex, ITEM item) {
    // Every step row is created with the CHECKBOX item type, whatever its actual step kind.
    super(BaseItem.ItemType.CHECKBOX);
    this.stepIndex = stepIndex;
    this.item = item;
    eventBus().register(new StepClickHandler());
  }

  public <T extends StepItem> T setSelectedStep(int selectedIndex) {
    // For example, stepIndex 3 with selectedIndex 3 sets true, and any other index sets false; -1
    // clears every row.
    enabled.setValue(stepIndex == selectedIndex);
    // The unchecked cast lets callers chain with their own subtype; naming the wrong type fails at
    // the call site with a ClassCastException.
    return (T) this;
  }

  class StepClickHandler {
    @RequestMethod
    public void handle(ActiveLearningProgramStepUpdatedEvent switchRequest) {
      setSelectedStep(switchRequest.step);
    }
  }
}
