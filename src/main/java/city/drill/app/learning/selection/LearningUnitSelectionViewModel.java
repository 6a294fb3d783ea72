/*
 * View model that keeps the chosen learning unit in a typed preference. Reads, writes and clears
 * all go through that one preference and come back as deferred Rx sources.
 */
package city.drill.app.learning.selection;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.operation.ApiSingleViewModel;
import city.drill.app.util.KeyedCrypto;

import com.f2prateek.rx.preferences2.Preference;

import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * View model for the selection of an arbitrary type of learning unit.
 */
public class LearningUnitSelectionViewModel<LEARNING_UNIT extends LearningUnit> extends ApiSingleViewModel {
    final Preference<LEARNING_UNIT> learningUnitRelay;

    public LearningUnitSelectionViewModel(
            Preference<LEARNING_UNIT> learningUnitRelay,
            ApiRegistry apiRegistry,
            Moshi preferenceStore,
            KeyedCrypto keyedCrypto,
            @ForApplication Context appContext) {
        super(apiRegistry, preferenceStore, keyedCrypto, appContext);
        this.learningUnitRelay = learningUnitRelay;
    }

    public Completable clearSelection() {
        // fromAction defers the delete until subscription, so calling clearSelection without
        // subscribing changes nothing.
        return Completable.fromAction(() -> learningUnitRelay.delete());
    }

    public Maybe<LEARNING_UNIT> getSelectedLearningUnit() {
        // Takes only the currently stored value; a unit whose id is "NO_ID" counts as no
        // selection, so the Maybe then completes empty.
        return learningUnitRelay.asObservable()
                .firstElement()
                .filter(learningUnit -> !"NO_ID".equals(learningUnit.id));
    }

    public Completable setSelectedLearningUnit(LEARNING_UNIT learningUnit) {
        // As with clearSelection, the value is stored only when the returned Completable is
        // subscribed.
        return Completable.fromAction(() -> learningUnitRelay.set(learningUnit));
    }
}
