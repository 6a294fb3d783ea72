package city.drill.app.selection.ui;

import android.content.Context;
import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.bus.ActionMethod;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.model.ActionModel;
import city.drill.app.operation.DataViewModel;
import city.drill.app.operation.StatefulPresenter;
import city.drill.app.k0.e.a.a.state.ResultOperation;
import city.drill.app.k0.e.a.a.state.StateOperation;
import city.drill.app.k0.e.a.a.state.StateType;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.selection.holder.LoadHolderItems;
import city.drill.app.util.Pair;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;

/**
 * Base class to provide item selection, where items are loaded for a holder
 *
 * @param <ITEM_TYPE>    - type of item being loaded
 * @param <HOLDER>       - type of holder, for which items are loaded
 * @param <LOAD_ITEMS_MODEL>    - type of load model from which items are loaded
 * @param <ITEMS_SELECTION_MODEL> - type of item selection model, where selection rules are implemented
 */
public abstract class LoadableItemSelection<ITEM_TYPE, HOLDER, LOAD_ITEMS_MODEL extends DataViewModel<HOLDER, Result2<List<ITEM_TYPE>>>,
      ITEMS_SELECTION_MODEL extends ItemSelectionModel<ITEM_TYPE>>
      extends StatefulPresenter<StateType, ResultOperation, StateOperation> {

   /**
    * Both child models are fixed at construction and owned by this presenter.
    */
   final ITEMS_SELECTION_MODEL selectionModel;
   final LOAD_ITEMS_MODEL loadModel;



   public LoadableItemSelection(String modelName, LOAD_ITEMS_MODEL loadModel,
                                ITEMS_SELECTION_MODEL selectionModel,   @ForApplication Context context) {
      super(context);
      setModelName(modelName + ".ItemSelection");
      this.loadModel = loadModel;
      this.selectionModel = selectionModel;
      bindActions();
   }

   /**
    * The selection model is bound before the load model is added, and the load model gets its own
    * binding step.
    */
   private void bindActions() {
      getDispatcher().register(new LoadItemsHandler());
      addChild(selectionModel);
      bindChildren();

      addChild(loadModel);
      bindLoadModel();
   }

   /** Binds the load model as bindChildren bound the selection model: requests, loading and status. */
   private void bindLoadModel() {
      mergeActionRequests(selectionModel);
      mergeLoadingStateAll(selectionModel);
      mergeLoadingStatusAll(selectionModel);
   }

    public Flowable<Boolean> observeConfirmVisible(){
       return getSelectionModel().confirmVisible.toFlowable2();
    }

   public BooleanObservable getConfirmEnabledState(){
      return getSelectionModel().confirmEnabled;
   }

   /** The confirm-enabled state as a stream (the name the book selection uses). */
   public Flowable<Boolean> confirmEnabled() {
      return getConfirmEnabledState().toFlowable2();
   }

   protected ITEMS_SELECTION_MODEL getSelectionModel() {
      return selectionModel;
   }

   protected List<ITEM_TYPE> getLoadedItems(){
      // Both the model and the result inside its data pair must have data; otherwise an empty list
      // is returned, never null.
      if(loadModel.hasData() && loadModel.getDatabaseFile().second.hasData()){
         return loadModel.getDatabaseFile().second.getData();
      } else {
         return Collections.emptyList();
      }
   }

   protected LOAD_ITEMS_MODEL getLoadModel() {
      return loadModel;
   }

   protected ActionModel[] getModels() {
      return new ActionModel[]{selectionModel, loadModel};
   }

   /**
    * Only confirmations with a non-null item count, and only the first one is taken before the
    * stream completes.
    */
   public Single<Result2<ITEM_TYPE>> observeSelectedItem() {
      return getDispatcher().observe(ItemSelectionConfirmedEvent.class)
                .filter(event -> event.item != null)
                .map(event -> (ITEM_TYPE) event.item)
                .firstOrError()
                .map(Result2::success);
   }

   public ITEM_TYPE getSelectedItem(){
      return selectionModel.getSelectedItem();
   }

   public Single<Result2<List<ITEM_TYPE>>> loadItems(HOLDER holder) {
      return load(new LoadHolderItems<>(holder), "").map(ResultOperation::getData);
   }

   public void onConfirmClicked(View view){
      selectionModel.onConfirmClicked(view);
   }

   protected abstract Single<Result2<List<ITEM_TYPE>>> createLoadObservable(HOLDER holder);

   /**
    * The load model's data and this presenter's state are updated together, using a request built
    * from the current holder so both stay consistent.
    */
   protected void onItemsLoaded(List<ITEM_TYPE> items){
      loadModel.setData(Pair.of(loadModel.getDatabaseFile().first, Result2.success(items)));
      LoadHolderItems<HOLDER, ITEM_TYPE> syntheticRequest = new LoadHolderItems<HOLDER, ITEM_TYPE>(loadModel.getDatabaseFile().first);
      setData(Pair.of(syntheticRequest, LoadHolderItems.LoadResult.create(Result2.success(items), syntheticRequest)));
   }

   public void selectItem(ITEM_TYPE item) {
      selectionModel.postSelection(item);
   }

   /** The items selected on this presenter's bus; a cleared selection (null item) is skipped. */
   public Flowable<ITEM_TYPE> selectionStream() {
      return getDispatcher().observe(ItemSelectedEvent.class)
                .filter(event -> event.item != null)
                .map(event -> (ITEM_TYPE) event.item);
   }

   /** Marks every item it is given as selected, without posting it again (the buses may be joined). */
   public io.reactivex.functions.Consumer<ITEM_TYPE> selectionObserver() {
      return selectionModel::setSelectedItem;
   }

   class LoadItemsHandler {

      @ActionMethod
      public Maybe<LoadHolderItems.LoadResult<ITEM_TYPE>> handle(LoadHolderItems<HOLDER, ITEM_TYPE> loadHolder) {
         return createLoadObservable(loadHolder.holder).doOnSubscribe(event -> post(new ItemSelectedEvent<>(null))).toMaybe()
                    .compose(validateOperation(loadHolder))
                    .map(result -> LoadHolderItems.LoadResult.create(result, loadHolder));
      }
   }
}
