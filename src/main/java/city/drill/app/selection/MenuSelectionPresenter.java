/*
 * Extends the unit list with a separate selection model and an optional detail model. The
 * constructor registers a handler for list-updated events, adds both children, pushes this list's
 * selection stream into the selection model, turns that model's ItemSelectedEvent into
 * ItemSelectionConfirmedEvent, and forwards its removal requests. selectUnit selects in the list,
 * updates the detail model, then moves the unit to the front and posts the reordered list. The
 * handler reloads the list from any such update and clears the selection when the selected unit is
 * gone.
 */
package city.drill.app.selection;

import android.content.Context;
import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.data.api.model.ProfileData;
import city.drill.app.learning.event.LearningUnitRemovalRequestedEvent;
import city.drill.app.learning.event.LearningUnitsListUpdatedEvent;
import city.drill.app.learning.selection.LearningUnitSelectionViewModel;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.model.ActionModel;
import city.drill.app.selection.event.ItemSelectedEvent;
import city.drill.app.selection.event.ItemSelectionConfirmedEvent;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public abstract class MenuSelectionPresenter<LEARNING_UNIT extends LearningUnit, MENU_SELECTION_MODEL extends UnitListPresenter<LEARNING_UNIT, ProfileData>>
        extends UnitListPresenter<LEARNING_UNIT, ProfileData> {

    final MENU_SELECTION_MODEL selectionModel2;

    final LearningUnitSelectionViewModel<LEARNING_UNIT> detailModel;

    public MenuSelectionPresenter(String modelName,
                                  Flowable<CharSequence> removeQuery,
                                  Flowable<String> searchQuery,
                                  MENU_SELECTION_MODEL selectionModel,
                                  UnitsLoadingPresenter<LEARNING_UNIT, ProfileData> viewModel,
                                  LearningUnitSelectionViewModel<LEARNING_UNIT> detailModel,
                                  Context context) {
        super(modelName, removeQuery, searchQuery, viewModel, context);

        this.selectionModel2 = selectionModel;
        this.detailModel = detailModel;

        bindActions();
    }

    private void bindActions() {
        eventBus().register(new UnitsChangedHandler());

        addChild(selectionModel2);
        // The detail model is optional, so it becomes a child only when one was passed.
        if (detailModel != null) {
            addChild(detailModel);
        }

        // Every selection made on this list is pushed into selectionModel2, keeping the two
        // aligned.
        addSubscription(selectionStream()
                .subscribe(selectionModel2.selectionObserver()));

        // A selection on the child is re-posted on this model's bus as a confirmation carrying the
        // same item.
        addSubscription(selectionModel2.eventBus()
                .ofType(ItemSelectedEvent.class)
                .subscribe(event -> postEvent(new ItemSelectionConfirmedEvent<>(event.item))));

        addSubscription(selectionModel2.eventBus()
                .ofType(LearningUnitRemovalRequestedEvent.class)
                .subscribe(this::postEvent));
    }


    @Override
    protected ActionModel[] getModels() {
        // The result is the parent's models, then selectionModel2, then detailModel, in that
        // order.
        ActionModel[] childrenTemp = super.getModels();
        return ArrayUtils.concat(ActionModel.class,
                childrenTemp,
                new ActionModel[]{selectionModel2, detailModel}
        );
    }

    @Override
    public void onConfirmClicked(View v) {
        timber.log.Timber.d("onItemConfirmedClicked");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                qualifiedName("ConfirmLearningUnit"));

        // Confirm passes the list's current selection to selectionModel2.
        selectionModel2.selectItem(getSelectedItem());
    }

    /**
     * Returns the unit's former index, or -1 if no entry matched. A match needs both the same id
     * and the same getUnitKey value.
     */
    protected int moveUnitToFront(LEARNING_UNIT learningUnit) {
        List<LEARNING_UNIT> units = new ArrayList<>(getLoadedItems());

        // find the existing entry for this unit
        int index = ListUtils.indexOfMatching(learningUnit, units,
                (u1, u2) -> u1.id.equals(u2.id) && ObjectUtils
                        .areEqual(getUnitKey(u1), getUnitKey(u2)));
        boolean exists = false;
        if (index != -1) {
            LEARNING_UNIT remove = units.remove(index);
            // exists is true only when the removed entry equals the new unit. A changed unit with
            // the same id and key still counts as new.
            exists = learningUnit.equals(remove);
        }
        // move to first place
        units.add(0, learningUnit);
        // An update is posted unless the unchanged unit was already first.
        if (index != 0 || !exists) {
            // A unit at index 2 is moved to the front, the list is posted, and 2 is returned. An
            // equal unit already at index 0 posts nothing and returns 0.
            postEvent(new LearningUnitsListUpdatedEvent<>(units));
        }
        return index;
    }

    /**
     * Nothing runs until the Completable is subscribed. The list selection comes first, then the
     * detail update. A null unit clears the detail and skips the move to front.
     */
    public io.reactivex.Completable selectUnit(LEARNING_UNIT learningUnit) {
        io.reactivex.Completable updateList = io.reactivex.Completable.fromAction(() -> selectItem(learningUnit));

        io.reactivex.Completable updateDetail = learningUnit == null ?
                detailModel.clearSelection() :
                detailModel.setSelectedLearningUnit(learningUnit)
                        .andThen(io.reactivex.Completable.fromAction(() -> moveUnitToFront(learningUnit)));

        return updateList.andThen(updateDetail);
    }

    @Override
    public void selectItem(LEARNING_UNIT item) {
        super.selectItem(item);
        // Reads the selection back after super.selectItem rather than passing item, so
        // selectionModel2 receives whatever the parent stored.
        selectionModel2.selectItem(getSelectedItem());
    }

    @Override
    public boolean isSelectionEnabled() {
        return true;
    }

    /**
     * Second match key beside id in moveUnitToFront.
     */
    protected abstract Object getUnitKey(LEARNING_UNIT item);

    class UnitsChangedHandler {

        @RequestMethod
        public void handle(LearningUnitsListUpdatedEvent<LEARNING_UNIT> event) {
            // The list is reloaded from the event before the membership check, so the check runs
            // against the new contents.
            onItemsLoaded(event.learningUnitsList);

            // selected unit is no longer in the list: clear the selection
            if (!event.learningUnitsList.contains(getSelectedItem())) {
                // Two ItemSelectedEvent(null) are sent: one on this model's bus and one on the
                // selection model's bus.
                postEvent(new ItemSelectedEvent<>(null));
                //noinspection unchecked
                ((UnitSelectionModel) getSelectionModel()).postEvent(new ItemSelectedEvent<>(null));
            }
        }
    }
}
