/*
 * Loads learning units for each request. Every holder from requestStream is fetched through the
 * subclass's fetchUnits, sorted by name, wrapped as an OK result, paired with its holder, and
 * delivered to dataObserver on the Android main thread.
 */
package city.drill.app.selection;

import android.content.Context;

import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.operation.BaseViewModel;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;

@RetainedFragmentScope
public abstract class UnitsLoadingPresenter<UNIT extends LearningUnit, UNITS_HOLDER> extends BaseViewModel<UNITS_HOLDER, List<UNIT>> {

    /**
     * Case-insensitive name order with null names first. Names [null, "beta", "Alpha"] sort to
     * [null, "Alpha", "beta"].
     */
    private final Function<UNITS_HOLDER, Single<List<UNIT>>> sortedUnits =
            holder -> fetchUnits(holder)
                    .toSortedList((o1, o2) -> {
                        if (o1.name == null) {
                            return o2.name == null ? 0 : -1;
                        }
                        return o2.name == null ? 1 : o1.name.compareToIgnoreCase(o2.name);
                    });

    public UnitsLoadingPresenter(Moshi schedulers,
                                 KeyedCrypto errorHandler, @ForApplication Context applicationContext) {
        super(schedulers, errorHandler, applicationContext);
        bindActions();
    }

    private void bindActions() {
        addSubscription(
                requestStream()
                        .flatMapSingle(holder -> Single.just(holder)
                                .flatMap(sortedUnits)
                                .doOnSuccess(list -> timber.log.Timber.d("loadLearningUnits: Loaded %s", list))
                                .map(ResultUtils.toOkResultMapper())
                                .map(data -> Pair.of(holder, data))
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(dataObserver())
        );
    }

    /**
     * toSortedList emits only when this Flowable completes, so an implementation must complete for
     * a result to arrive.
     */
    protected abstract Flowable<UNIT> fetchUnits(UNITS_HOLDER holder);
}
