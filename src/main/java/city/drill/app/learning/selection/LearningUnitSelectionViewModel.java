package city.drill.app.learning.selection;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.operation.ApiSingleViewModel;
import city.drill.app.util.KeyedCrypto;

import f.c.a.b.g_2;

import f.g.a.y;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * View model for the selection of an arbitrary type of learning unit.
 */
public class LearningUnitSelectionViewModel<LEARNING_UNIT extends LearningUnit> extends ApiSingleViewModel {
    final g_2<LEARNING_UNIT> learningUnitRelay;

    public LearningUnitSelectionViewModel(
            g_2<LEARNING_UNIT> learningUnitRelay,
            ApiRegistry apiRegistry,
            y preferenceStore,
            KeyedCrypto keyedCrypto,
            @ForApplication Context appContext) {
        super(apiRegistry, preferenceStore, keyedCrypto, appContext);
        this.learningUnitRelay = learningUnitRelay;
    }

    public Completable clearSelection() {
        // Deferred until subscription, so building the Completable alone leaves the relay
        // untouched.
        return Completable.fromAction(() -> learningUnitRelay.e());
    }

    public Maybe<LEARNING_UNIT> getSelectedLearningUnit() {
        // Takes only the first value the relay yields and completes after it, so later changes are
        // not followed.
        return learningUnitRelay.c()
                .firstElement()
                .filter(learningUnit -> !"NO_ID".equals(learningUnit.id));
    }

    public Completable setSelectedLearningUnit(LEARNING_UNIT learningUnit) {
        // Deferred like clearSelection; nothing is stored until the returned Completable is
        // subscribed.
        return Completable.fromAction(() -> learningUnitRelay.set(learningUnit));
    }
}
