/*
 * Loads the full list of learning settings, trying the API first and the disk cache second. A good
 * API answer is written to disk before it is emitted. Each load request becomes a concat of the
 * network path and the disk path. That concat is merged by status and cut to its first result,
 * then paired with the request and passed to dataObserver. Text resources are saved to
 * per-language files and removed from the cached list.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.core.common.network.result.ResultMappers;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.core.storage.disk.language.paths.StoragePaths;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.RxUtils;

import com.squareup.moshi.Types;
import com.squareup.moshi.Moshi;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

import timber.log.Timber;

public class LanguageDataLoader extends RetainedLanguageSelection<LearningSettings, Object> {

    public LanguageDataLoader(ApiRegistry languageStore, Moshi settings, KeyedCrypto util, @ForApplication Context context) {
        super(languageStore, settings, util, context);
        // Subscribes to load requests at construction, so requests made later through loadData3 or
        // reloadLanguages have a subscriber to serve them.
        bindActions();
    }

    private Maybe<List<LearningSettings>> wrapLanguages(List<LearningSettings> list) {
        return RxUtils.toSingleOrEmpty(list);
    }

    /**
     * A read error is logged by errorObserverAction and then turned into an empty completion by
     * onErrorComplete. A missing or unreadable cache therefore yields no item instead of failing
     * the load.
     */
    private Maybe<List<LearningSettings>> loadLanguagesFromDisk() {
        // The read runs on the io.reactivex.schedulers.Schedulers.io() scheduler.
        return ObjectDiskStorage.<List<LearningSettings>>read(StoragePaths.languagesFile(getContext()),
                Types.newParameterizedType(List.class, LearningSettings.class),
                getSchedulers(), getErrorHandler())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(l -> Timber.d("getLanguageDataFromDisk"))
                .doOnError(errorObserverAction())
                .flatMap(l -> wrapLanguages(l))
                .onErrorComplete()
                ;
    }

    // Text resources are stored in separate files, so they are stripped from the stored language list.
    private Completable saveLanguagesToDisk(List<LearningSettings> list) {
        // Languages whose textResources is null are filtered out here, so they do not reach the
        // saved list at all.
        return Flowable.fromIterable(list)
                .doOnNext(l -> Timber.d("saveLanguagesDataToDisk: Saving languages text resources to disk"))
                .filter(lang -> lang.textResources != null)
                .flatMapSingle(lang -> {
                    // Each text resources write must complete before the stripped copy is emitted,
                    // so the list is written only after all of its resource files are written.
                    Completable saveTextResources = ObjectDiskStorage
                            .write(lang.textResources, StoragePaths.textResourcesFile(lang.code, getContext()), LessonContent.class, getSchedulers(), getErrorHandler());
                    LearningSettings.LearningSettingsBuilder builder = new LearningSettings.LearningSettingsBuilder(lang);
                    builder.setTextResources(null);
                    return saveTextResources.toSingleDefault(builder.build());
                })
                .toList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(l -> Timber.d("loadLanguageData: Saving languages to disk"))
                .flatMapCompletable(l -> ObjectDiskStorage.write(l, StoragePaths.languagesFile(getContext()), Types.newParameterizedType(List.class, LearningSettings.class),
                        getSchedulers(), getErrorHandler()));
    }

    private void bindActions() {
        // Maybe.concat subscribes to the disk read only after the network Maybe completes, and
        // first() then keeps the first merged result. When neither source emits, the result falls
        // back to a status of UNKNOWN. A failed API result is passed on as it is without touching
        // the cache.
        addDisposable(loadRequests()
                .onBackpressureBuffer()
                .flatMapSingle(data -> Maybe.concat(
                        createService(ApiService.class).getLanguagesData()
                                .compose(mapApiResult(getContext().getString(Strings.operation_get_languages_data), ResultMappers.standard()))
                                .flatMapMaybe(r -> r.isOk() ? wrapLanguages(r.getData())
                                        .flatMap(languages -> saveLanguagesToDisk(languages).andThen(Maybe.just(r)))
                                        : Maybe.just(r)
                                ),

                        loadLanguagesFromDisk()
                                .map(languages -> ResultUtils.localResult(languages))

                ).compose(ResultUtils.mergeStatusesObservable())
                        .first(Result2.ofStatus(DataStatus.UNKNOWN))
                        .map(r -> Pair.of(data, r))
                )
                .subscribe(dataObserver())
        );
    }

    @Override
    public Single<Result2<List<LearningSettings>>> loadData3(Object data) {
        // The request data is an Object that bindActions only pairs with the result and never
        // reads.
        return load(data, MessageAccessor.getMessage(PromptId.STATUS_LOADING_LANGUAGES));
    }

    public void reloadLanguages() {
        // A fresh Object is the request data because this loader needs no input to fetch
        // languages.
        loadData2(new Object(), MessageAccessor.getMessage(PromptId.STATUS_LOADING_LANGUAGES));
    }

}
