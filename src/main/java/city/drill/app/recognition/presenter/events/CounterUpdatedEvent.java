/*
 * Sticky message reporting that a counter under a statistic key changed for an item at a variable
 * scope, carrying its value before and after. toString prints the item through
 * CounterState.describeItem rather than through the item's own toString.
 */
package city.drill.app.recognition.presenter.events;

import city.drill.app.action.model2.VariableScope;
import city.drill.app.bus.StickyMessage;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.counter.CounterState;

public class CounterUpdatedEvent extends StickyMessage {

  public final Object item;
  public final VariableScope dataLevel;
  public final StatisticKey counterType;
  /**
   * Both values are stored as passed; the constructor does not check that they differ.
   */
  public final int previousValue;
  public final int currentValue;

  public CounterUpdatedEvent(
      Object item, VariableScope dataLevel,
      StatisticKey counterType,
      int previousValue, int currentValue) {
    this.item = item;
    this.dataLevel = dataLevel;
    this.counterType = counterType;
    this.previousValue = previousValue;
    this.currentValue = currentValue;
  }

  @Override
  public String toString() {
    return "CounterUpdatedEvent{" +
        "item=" + CounterState.describeItem(item) +
        ", dataLevel=" + dataLevel +
        ", counterType=" + counterType +
        ", previousValue=" + previousValue +
        ", currentValue=" + currentValue +
        '}';
  }
}
