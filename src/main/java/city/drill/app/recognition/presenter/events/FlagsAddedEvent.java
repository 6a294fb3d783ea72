/*
 * Sticky message announcing that training trigger flags were added for an item at a variable
 * scope. The varargs constructor stores the array as passed, so a call with no flags gives an
 * empty array, and toString prints it with Arrays.toString.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.action.model2.VariableScope;
import city.drill.app.bus.StickyMessage;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.counter.CounterState;

import java.util.Arrays;

public class FlagsAddedEvent
    extends StickyMessage {

  public final Object item;
  public final VariableScope dataLevel;
  public final TrainingTrigger[] flags;

  public FlagsAddedEvent(
      Object item, VariableScope dataLevel,
      TrainingTrigger... flags) {
    this.item = item;
    this.dataLevel = dataLevel;
    this.flags = flags;
  }

  @Override
  public String toString() {
    return "FlagsAddedEvent{" +
        "item=" + CounterState.describeItem(item) +
        ", dataLevel=" + dataLevel +
        ", flags=" + Arrays.toString(flags) +
        '}';
  }
}
