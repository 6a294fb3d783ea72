/*
 * Step row view model for an action item, with two extra boolean values that callers can bind to
 * flows. bindVisibility feeds checkedState3 and bindEnabled2 feeds visibleState2. Clicks go to the
 * abstract onActionClick, because onClick is final and does nothing.
 */
package city.drill.app.screens.learning.program.steps.items.viewmodel;

import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.learning.program.ScenarioItem;

import io.reactivex.Flowable;

public abstract class ActionStepItem extends StepItem<ScenarioItem> {
  public BooleanObservable visibleState2 = new BooleanObservable();
  public BooleanObservable checkedState3 = new BooleanObservable();

  public ActionStepItem(int stepIndex, ScenarioItem item) {
    super(stepIndex, item);
  }

  public void bindVisibility(Flowable<Boolean> visibleFlow) {
    // The subscription is held by addSubscription, so the values keep updating for as long as it
    // lasts.
    addSubscription(visibleFlow.subscribe(checkedState3.asConsumer()));
  }

  public void bindEnabled2(Flowable<Boolean> checkedFlow) {
    addSubscription(checkedFlow.subscribe(visibleState2.asConsumer()));
  }

  public abstract void onActionClick(View view);

  @Override
  public final void onClick(View view) {
  }
}
