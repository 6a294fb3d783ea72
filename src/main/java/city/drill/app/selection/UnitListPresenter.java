/*
 * Builds on LoadableItemSelection with a UnitSelectionModel named after this model. It adds a
 * header model fed by removeQuery, mirrors each searchQuery value into searchText, loads through
 * the loading presenter's loadData3, and offers id lookups over the loaded items. Subclasses
 * decide isSelectionEnabled.
 */
package city.drill.app.selection;

import android.content.Context;
import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.StringObservable;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.menu.viewmodel.request.AddLearningUnitRequest;
import city.drill.app.model.ActionModel;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.selection.ui.LoadableItemSelection;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.List;

/**
 * Displays a list of learning units and handles selecting one of them.
 *
 * @param <LEARNING_UNIT> type of data element in the list
 * @param <HOLDER>        type for additional parameters required to initiate loading
 */
public abstract class UnitListPresenter<LEARNING_UNIT extends LearningUnit, HOLDER> extends
        LoadableItemSelection<LEARNING_UNIT, HOLDER, UnitsLoadingPresenter<LEARNING_UNIT, HOLDER>, UnitSelectionModel<LEARNING_UNIT>> {

    public final CloseableFieldsModel headerModel;

    public StringObservable searchText = new StringObservable();

    public UnitListPresenter(String modelName,
                             Flowable<CharSequence> removeQuery,
                             Flowable<String> searchQuery,
                             UnitsLoadingPresenter<LEARNING_UNIT, HOLDER> viewModel,
                             @ForApplication Context context) {
        // The selection model name is derived from the model name: "Menu" gives
        // "Menu.LearningUnitSelection".
        super(modelName, viewModel, new UnitSelectionModel<>(modelName + ".LearningUnitSelection"),
                context);

        // The header gets removeQuery plus two empty streams, which complete without emitting.
        headerModel = new CloseableFieldsModel(modelName, removeQuery,
                Flowable.empty(), Flowable.empty());
        addChild(headerModel);
        // Dispatches the parent class's models only. headerModel, which getModels here appends, is
        // not among them.
        dispatch(super.getModels());

        // Each searchQuery value is written into searchText while the subscription lasts.
        addSubscription(searchQuery.subscribe(searchText.asConsumer()));
    }

    /**
     * Returns false for an empty list or a blank id. The loop does not stop at the first hit, so
     * for ids [a, b, a] and "a" it scans all three and returns true.
     */
    public static <LEARNING_UNIT extends LearningUnit> boolean containsUnitId(
            List<LEARNING_UNIT> units, String unitId) {
        boolean found = false;
        if (!ListUtils.isEmpty(units) && !StringUtils.isBlank(unitId)) {
            for (LEARNING_UNIT unit : units) {
                found |= unit.id.equals(unitId);
            }
        }
        return found;
    }

    @Override
    protected ActionModel[] getModels() {
        // The result is the parent's models with headerModel appended last.
        ActionModel[] childrenTemp = super.getModels();
        return ArrayUtils.concat(ActionModel.class,
                childrenTemp,
                new ActionModel[]{headerModel}
        );
    }

    @Override
    protected Single<Result2<List<LEARNING_UNIT>>> createLoadObservable(HOLDER holder) {
        // Loading for a holder is delegated entirely to the loading presenter.
        return getLoadModel().loadData3(holder);
    }

    /**
     * Returns the first loaded unit whose id equals id, in loaded order, or null when none
     * matches.
     */
    public LEARNING_UNIT findUnitById(String id) {
        LEARNING_UNIT model = null;
        for (LEARNING_UNIT unit : getLoadedItems()) {
            if (unit.id.equals(id)) {
                model = unit;
                break;
            }
        }
        return model;
    }

    public void onAddLearningUnitClicked2(View v) {
        timber.log.Timber.d("onAddLearningUnitClicked() called");
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                qualifiedName("Add"));

        // Sends an AddLearningUnitRequest, after tracking the tap.
        dispatch(new AddLearningUnitRequest());
    }

    public abstract boolean isSelectionEnabled();

    /** isSelectionEnabled() as a stream, for the widgets that follow it. */
    public Flowable<Boolean> observeSelectionEnabled() {
        // The value is evaluated once per call: the stream emits one value and completes, so a
        // later change is not seen by an existing subscriber.
        return Flowable.just(isSelectionEnabled());
    }
}
