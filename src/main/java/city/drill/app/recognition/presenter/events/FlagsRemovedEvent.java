/*
 * Sticky message for training trigger flags removed from an item at a variable scope, built like
 * FlagsAddedEvent. The varargs array is stored as passed, so a call without flags yields an empty
 * array; toString prints the item through CounterState.describeItem.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.action.model2.VariableScope;
import city.drill.app.bus.StickyMessage;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.counter.CounterState;

import java.util.Arrays;

public class FlagsRemovedEvent
    extends StickyMessage {

  public final Object item;
  public final VariableScope dataLevel;
  public final TrainingTrigger[] flags;

  public FlagsRemovedEvent(
      Object item, VariableScope dataLevel,
      TrainingTrigger... flags) {
    this.item = item;
    this.dataLevel = dataLevel;
    this.flags = flags;
  }

  @Override
  public String toString() {
    return "FlagsRemovedEvent{" +
        "item=" + CounterState.describeItem(item) +
        ", dataLevel=" + dataLevel +
        ", flags=" + Arrays.toString(flags) +
        '}';
  }
}
