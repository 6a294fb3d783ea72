/*
 * Serves a language's LessonContent from the copy stored on disk, with no network access. Each
 * language from requests() is read from the short text resources directory on the io scheduler.
 * Content found becomes a success result, while an empty or failed read becomes a result with
 * UNKNOWN status. The language and result pair then goes to dataObserver on the main thread.
 * requestTextResources and loadData3 pass a language to the inherited loadData2 and load, together
 * with the text-resources loading message.
 */
package city.drill.app.content.loader;

import android.content.Context;

import city.drill.app.data.api.model.LessonContent;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.moshi.ObjectDiskStorage;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.operation.BaseViewModel;
import city.drill.app.actions.PromptId;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;
import city.drill.app.util.rx.RxOperators;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;

import timber.log.Timber;

public class TextResourceLoader extends BaseViewModel<String, LessonContent> {

    public TextResourceLoader(Moshi settings, KeyedCrypto resources, @ForApplication Context context) {
        super(settings, resources, context);
        bindActions();
    }

    private Maybe<LessonContent> justResources(LessonContent content) {
        return RxOperators.toSingleOrEmpty(content);
    }

    /**
     * Read errors are sent to errorConsumer and then turned into an empty completion, so the
     * caller sees no content instead of an error.
     */
    private Maybe<LessonContent> loadResourcesFromDisk(String language) {
        return ObjectDiskStorage.read(
                LessonFiles.getShortTextResourcesDir(language, getContext()),
                LessonContent.class,
                getSchedulers(),
                getErrorHandler()
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(disposable -> Timber.d("getResourcesFromDisk"))
                .flatMap(this::justResources)
                .observeOn(AndroidSchedulers.mainThread()).doOnError(errorConsumer())
                .onErrorComplete();
    }

    private void bindActions() {
        // flatMapSingle needs a Single per request, so toSingle supplies an UNKNOWN-status result
        // whenever the disk read completes empty.
        addDisposable(requests().flatMapSingle(
                language -> loadResourcesFromDisk(language)
                        .map(Result2::success)
                        .toSingle(Result2.ofStatus(DataStatus.UNKNOWN))
                        .map(result -> Pair.of(language, result))
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(dataObserver()));
    }

    public void requestTextResources(String language) {
        loadData2(language, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TEXT_RESOURCES));
    }

    @Override
    public Single<Result2<LessonContent>>
    loadData3(String s) {
        return load(s, MessageAccessor.getMessage(PromptId.STATUS_LOADING_TEXT_RESOURCES));
    }
}
