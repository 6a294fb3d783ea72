package city.drill.app.selection.ui;

import city.drill.app.binding.CharSequenceObservable;

import j.c.i_2;

public abstract class ItemSelectionPresenter<ITEM_TYPE> extends ItemSelectionModel<ITEM_TYPE> {

   public final CloseableFieldsModel filterHeader;
   public final CharSequenceObservable selectionState = new CharSequenceObservable();
   /**
    * The header shows the title, holder title, info and dialog warning; warningMessage feeds
    * selectionState separately.
    */
   public ItemSelectionPresenter(String selectionDialogTitle,
                                 i_2<CharSequence> fromHolderTitle,
                                 i_2<CharSequence> infoMessage,
                                 i_2<CharSequence> dialogWarningMessage,
                                 i_2<CharSequence> warningMessage) {
      // The superclass constructor has already registered its own handler before the header is
      // added.
      super(selectionDialogTitle);
      filterHeader = new CloseableFieldsModel(selectionDialogTitle, fromHolderTitle, infoMessage, dialogWarningMessage);
      addSubscription(warningMessage.y1(selectionState.asConsumer()));
      bindActions();
   }

   private void bindActions() {
      addChild(filterHeader);
      bindChildren();
   }
}
