/*
 * A selectable list row that wraps one item. A click checks the row, records an analytics event
 * and posts an ItemSelectedEvent with the item. The SelectHandler registered on the row's
 * dispatcher receives these events and sets checkedState to whether the event's item matches this
 * row's item. Every row that receives the same event updates itself, so only the matching row
 * stays checked, and a null item unchecks all of them.
 */
package city.drill.app.selection.ui;

import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.bus.RequestMethod;
import city.drill.app.item.BaseItem;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.r2.Analytics;

import timber.log.Timber;

public class RadioItem<ITEM_TYPE> extends BaseItem {

   final ITEM_TYPE item;
   public final CharSequenceObservable clickTracker = new CharSequenceObservable();
   public final BooleanObservable checkedState2 = new BooleanObservable(true);
   /** Whether the row's text is underlined (word cards). */
   public final BooleanObservable underlineState = new BooleanObservable(false);
   /** A line under the title (the chosen value of a learning program option). */
   public final CharSequenceObservable description = new CharSequenceObservable();

   public RadioItem(String modelName, ITEM_TYPE item) {
      super(ItemType.RADIO);
      setModelName(modelName);
      this.item = item;
      bindActions();
   }


   private void bindActions() {
      getDispatcher().register(new SelectHandler());
   }


   @Override
   public void onClick(View view) {
      Timber.d("onItemClicked: %s", item);
      Analytics.trackScreenEvent(EventCategory.USER_INTERACTION,
            EventAction.RADIO_BUTTON_CLICK, String.format(getModelName() + ": item = %s", getItemText()));
      // The row is checked here directly, whether or not its own SelectHandler later receives the
      // posted event.
      setChecked(true);
      post(new ItemSelectedEvent<>(getItem()));
   }

   /** The row's text (the item text), for rows that build their own (tariffs, learning programs). */
   public void setTitle(CharSequence newTitle) {
      // The title is stored through setSubtitle, so it lands in the inherited subtitle field.
      setSubtitle(newTitle);
   }

   public void setDescription(CharSequence newDescription) {
      description.setValue(newDescription);
   }

   public ITEM_TYPE getItem() {
      return item;
   }

   /** getItem under the name the item view models use. */
   public ITEM_TYPE getModel() {
      return item;
   }

   protected String getItemText(){
      return item == null ? "" : item.toString();
   }

   /**
    * Subclasses can override this to match items by something other than equality, and
    * selectItemWith decides through it.
    */
   protected boolean itemsEqual(ITEM_TYPE first, ITEM_TYPE other){
      return ObjectUtils.areEqual(first, other);
   }

   public <T extends RadioItem> T selectItemWith(ITEM_TYPE selectedItem) {
      // A null selection unchecks the row without calling itemsEqual, so an event with a null item
      // clears even a row whose own item is null.
      checkedState.setValue(selectedItem == null ? false : itemsEqual(item, selectedItem));
      // This cast is unchecked, so callers can keep chaining on a subclass type.
      return (T)this;
   }

   class SelectHandler {

      @RequestMethod
      public void handle(ItemSelectedEvent<ITEM_TYPE> selected) {
         selectItemWith(selected.item);
      }
   }

}
