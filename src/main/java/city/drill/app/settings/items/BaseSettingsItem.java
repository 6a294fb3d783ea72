/*
 * Checkbox row bound to one immutable scenario item at a list position. The item sits in an
 * observable holder, and its allowed flag drives enabledState. A disabled row is forced unchecked,
 * and a checkbox change rebuilds the item through withAlternateFlag. Each later replacement is
 * sent as a ScenarioItemUpdatedEvent carrying the position.
 */
package city.drill.app.settings.items;

import city.drill.app.actions.MessageType;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.item.BaseItem;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.modules.learning.program.settings.viewmodel.items.events.ScenarioItemUpdatedEvent;
import city.drill.app.learning.program.ScenarioItem;

import io.reactivex.Flowable;

public abstract class BaseSettingsItem<ITEM extends ScenarioItem>
    extends BaseItem {
  final int position;
  final ObservableValue<ITEM> itemHolder = new ObservableValue<>();

  public BaseSettingsItem(int position, ITEM item) {
    super(BaseItem.ItemType.CHECKBOX);
    this.position = position;
    itemHolder.setValue(item);
    bindActions();
  }

  private void bindActions() {
    checkedState.setValue(getItem().enabled);

    // skip(1) leaves out the first emission, so the event is sent only for replacements.
    addDisposable(itemHolder.toFlowable2()
        .skip(1)
        .subscribe(item -> sendEvent(new ScenarioItemUpdatedEvent(position, item))));

    addDisposable(itemHolder.toFlowable2()
        .map(item -> item.allowed)
        .subscribe(enabledState.asConsumer()));

    // Disabling forces the box off, which through the chain below also clears the item's enabled
    // flag.
    addDisposable(enabledState.toFlowable2()
        .filter(enabled -> !enabled)
        .subscribe(checkedState.asConsumer()));

    addDisposable(checkedState.toFlowable2()
        .skip(1)
        .map(checked -> withAlternateFlag(itemHolder.getValue(), checked))
        .subscribe(this::setItem));
  }

  public abstract ITEM withEnabledFlag(ITEM item, boolean enabled);

  public abstract ITEM withAlternateFlag(ITEM item, boolean enabled);

  public ITEM getItem() {
    return itemHolder.getValue();
  }

  protected void bindActionPair(MessageType enabledMessage, MessageType disabledMessage) {
    // combineLatest needs a value from each source; if either message has no resource its source
    // is empty and no subtitle is ever set.
    addDisposable(Flowable.combineLatest(
        enabledMessage.hasResource() ? MessageAccessor.getMessageMedia(
            enabledMessage)
            .f() : Flowable.empty(),
        disabledMessage.hasResource() ?
            MessageAccessor.getMessageMedia(disabledMessage)
                .f() : Flowable.empty(),
        checkedState.toFlowable2(),
        (enabledMessageValue, disabledMessageValue, enabled) ->
            enabled ? enabledMessageValue : disabledMessageValue)
        .subscribe(this::setSubtitle));
  }

  public void setItem(ITEM item) {
    itemHolder.setValue(item);
  }

  // Pushes values outside [min, max] back to the nearest bound.
  protected io.reactivex.disposables.Disposable bindNumberRange(IntObservable value, int min, int max) {
    // A value inside the range passes neither filter; with 1 and 10, 0 is rewritten as 1 and 12 as
    // 10.
    return Flowable.merge(value.toFlowable2()
        .filter(v -> v < min)
        .map(v -> min), value.toFlowable2()
        .filter(v -> v > max)
        .map(v -> max))
        .subscribe(value.asConsumer());
  }
}
