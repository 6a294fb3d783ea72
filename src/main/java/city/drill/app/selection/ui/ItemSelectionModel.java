/*
 * Keeps the currently selected item of a selection list and whether confirming is allowed.
 * Selections arrive as ItemSelectedEvent on the model's dispatcher, and the handler registered in
 * the constructor passes them to setSelectedItem. postSelection only posts the event, so the
 * stored item changes when the handler receives it, not during the call. A confirm click posts an
 * ItemSelectionConfirmedEvent carrying the current item.
 */
package city.drill.app.selection.ui;

import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.bus.RequestMethod;
import city.drill.app.model.LoadingModel;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.util.r2.Analytics;

import timber.log.Timber;

public abstract class ItemSelectionModel<ITEM_TYPE> extends LoadingModel<Void> {

   /**
    * setSelectedItem rewrites this on every call: it is true only while a non-null item is
    * selected.
    */
   public  BooleanObservable confirmEnabled = new BooleanObservable();
   public BooleanObservable confirmVisible = new BooleanObservable(true);
   ITEM_TYPE selectedItem;

   public ITEM_TYPE getSelectedItem() {
      return selectedItem;
   }

   public ItemSelectionModel(String modelName) {
      setModelName(modelName);
      // The handler is registered during construction, so selection events posted from then on
      // reach setSelectedItem.
      bindActions();
   }

   private void bindActions() {
      getDispatcher().register(new ItemEventHandler());
   }

   public void onConfirmClicked(View view){
      Timber.d("onItemConfirmedClicked");
      Analytics.trackScreenEvent(EventCategory.USER_INTERACTION,
            EventAction.BUTTON_CLICK, qualifiedName("Confirm"));
      // The item is null if nothing has been selected, so listeners that drop null items ignore
      // such a confirm.
      post(new ItemSelectionConfirmedEvent<>(getSelectedItem()));
   }

   public void setSelectedItem(ITEM_TYPE selectedItem) {
      this.selectedItem = selectedItem;
      // A null selection, such as a reset, turns confirm off.
      confirmEnabled.setValue(selectedItem != null);
   }

   public void postSelection(ITEM_TYPE item) {
      post(new ItemSelectedEvent<>(item));
   }

   class ItemEventHandler {

      @RequestMethod
      public void handle(ItemSelectedEvent<ITEM_TYPE> selected) {
         setSelectedItem(selected.item);
      }

      @RequestMethod
      public void handle(ItemSelectionConfirmedEvent<ITEM_TYPE> confirmed) {
      }
   }
}
