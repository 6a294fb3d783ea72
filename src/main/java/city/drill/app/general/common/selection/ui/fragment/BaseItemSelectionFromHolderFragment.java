/*
 * Base for selection dialogs whose items come from a holder loaded over the event bus. It is
 * created with setDismissible(false) and registers two handlers after the base setup. It then
 * calls the subclass's bindHolder and, if the model already has data, calls sendFrom with the
 * second part of getDatabaseFile() and the model's bus. A LoadHolderItems action clears the list
 * on the main thread. A later OkResult replaces the items with the loaded list.
 */
package city.drill.app.general.common.selection.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.feature.dialog.ui.model.event.CloseClickedEvent;
import city.drill.app.selection.ui.LoadableItemSelection;
import city.drill.app.selection.holder.LoadHolderItems;

import io.reactivex.Maybe;

import java.util.Collections;

public abstract class BaseItemSelectionFromHolderFragment<ITEM_TYPE, HOLDER, VIEW_BINDING extends ViewDataBinding, MODEL extends LoadableItemSelection<ITEM_TYPE, HOLDER, ?, ?>> extends BaseItemSelectionFragment<ITEM_TYPE, VIEW_BINDING, MODEL> {
    public BaseItemSelectionFromHolderFragment(String dialogTag) {
        super(dialogTag);
        // This applies to every subclass. The close button still dismisses through
        // ItemSelectionHandler.
        setDismissible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupView(view, savedInstanceState);
    }

    private void setupView(View view, Bundle savedInstanceState) {
        getEventBus().register(new ItemSelectionHandler());
        getEventBus().register(new HolderItemsHandler());

        // bindHolder runs after both handlers are registered, so anything it triggers can reach
        // them.
        bindHolder();

        if (getViewModel().hasData()) {
            getEventBus().sendFrom(getViewModel().getDatabaseFile().second, getViewModel().getEventBus());
        }
    }

    @Override
    protected ITEM_TYPE getSelectedItem() {
        return getViewModel().getSelectedItem();
    }

    protected abstract void bindHolder();

    class ItemSelectionHandler {

        @RequestMethod
        public void handle(CloseClickedEvent event) {
            dismiss();
        }

        @RequestMethod
        public void handle(LoadHolderItems.LoadResult.OkResult<ITEM_TYPE> event) {
            // setItems runs on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), because it changes the adapter.
            subscribeCompletable(io.reactivex.Completable.fromAction(() -> setItems(event.getResult())).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()));
        }
    }


    class HolderItemsHandler {
        @ActionMethod
        public Maybe<LoadHolderItems.LoadResult<ITEM_TYPE>> handle(LoadHolderItems<?, ITEM_TYPE> event) {
            // Maybe.fromAction completes empty after clearing the list, so this action itself
            // never yields a LoadResult value.
            return Maybe.<LoadHolderItems.LoadResult<ITEM_TYPE>>fromAction(
                    () -> setItems(Collections.emptyList()))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }
}
