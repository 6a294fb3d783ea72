/*
 * Adds a closeable header and a warning line to an item selection model. The header is a
 * CloseableFieldsModel fed by the first three streams and named with the dialog title, and the
 * fourth stream feeds selectionState. The header is added as a child before bindChildren runs.
 */
package city.drill.app.selection.ui;

import city.drill.app.binding.CharSequenceObservable;

import io.reactivex.Flowable;

public abstract class ItemSelectionPresenter<ITEM_TYPE> extends ItemSelectionModel<ITEM_TYPE> {

   public final CloseableFieldsModel filterHeader;
   public final CharSequenceObservable selectionState = new CharSequenceObservable();
   public ItemSelectionPresenter(String selectionDialogTitle,
                                 Flowable<CharSequence> fromHolderTitle,
                                 Flowable<CharSequence> infoMessage,
                                 Flowable<CharSequence> dialogWarningMessage,
                                 Flowable<CharSequence> warningMessage) {
      super(selectionDialogTitle);
      filterHeader = new CloseableFieldsModel(selectionDialogTitle, fromHolderTitle, infoMessage, dialogWarningMessage);
      addSubscription(warningMessage.subscribe(selectionState.asConsumer()));
      // This is a separate private method, not an override, so it runs after the superclass
      // constructor has already registered its own handler.
      bindActions();
   }

   private void bindActions() {
      addChild(filterHeader);
      bindChildren();
   }
}
