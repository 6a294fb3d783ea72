/*
 * Loads files for theme requests on the io scheduler and sends each result, paired with its
 * request, to the result observer. Loads run one at a time, and downloadCounter is reset to zero
 * just before each load. A running load races against the next different request: if that request
 * arrives first, the load is dropped and its request gets a CANCELLED result. Subclasses supply
 * the actual loading through loadFilesForTheme. While background loading is active, status texts
 * are also logged.
 */
package city.drill.app.theme.viewmodel;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.binding.IntObservable;
import city.drill.app.data.api.model.MediaItem;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.core.lesson.download.theme.loader.request.LoadThemesRequest;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public abstract class ThemeFileLoaderViewModel
        <THEME extends MediaItem, REQUEST extends LoadThemesRequest<THEME>>
        extends ApiBackedViewModel<REQUEST, List<File>> {

    public final IntObservable downloadCounter = new IntObservable(0);

    public ThemeFileLoaderViewModel(ApiRegistry apiRegistry, Moshi gson, KeyedCrypto keyedCypher, @ForApplication Context context) {
        super(apiRegistry, gson, keyedCypher, context);
        bindActions();
    }

    // --- MVVM implementation

    private void bindActions() {
        // onBackpressureBuffer holds requests that arrive while a load runs, since flatMapSingle
        // takes them one at a time (maxConcurrency 1, no delayed errors). Suppose A is loading and
        // requests() emits B. The filter passes B, ambArray picks that branch and disposes A's
        // load, and A is reported as CANCELLED before B starts.
        addDisposable(
                requests()
                        .onBackpressureBuffer()
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .flatMapSingle(request ->
                                Single.ambArray(
                                        requests()
                                                .filter(otherRequest -> otherRequest != request)
                                                .firstOrError()
                                                .map(result -> Result2.<List<File>>ofStatus(DataStatus.CANCELLED)),
                                        Completable.fromAction(() -> downloadCounter.setValue(0))
                                                .andThen(loadFilesForTheme(request, statusText::setValue, getContext()))
                                )
                                        .map(result -> Pair.of(request, result)), false, 1)
                        .subscribe(getResultObserver()));

        // Status changes are logged only while isBackgroundLoading returns true.
        addDisposable(
                statusText.toFlowable2()
                        .filter(status -> isBackgroundLoading())
                        .subscribe(status -> Timber.d("loadThemes: background status \"%s\"", status)));
    }

    @Override
    public Single<Result2<List<File>>> loadData(REQUEST request) {
        return load(request, "");
    }

    /**
     * Texts passed to reporter are written into statusText, which also feeds the background log.
     */
    protected abstract Single<Result2<List<File>>> loadFilesForTheme(REQUEST request, hu.akarnokd.rxjava2.functions.PlainConsumer<? super String> reporter, Context context);

}
