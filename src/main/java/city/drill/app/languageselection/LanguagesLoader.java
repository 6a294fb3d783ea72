/*
 * Turns a LearningSettings into a sorted list of named codes for a selection screen. Subclasses
 * pick the codes through getLanguageNames. Each code gets its display name from the message looked
 * up with the code as key. Every load request is mapped straight to a success result paired with
 * its request, then delivered on the Android main thread to dataObserver.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Pair;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Collection;
import java.util.List;

import timber.log.Timber;

public abstract class LanguagesLoader
        extends RetainedLanguageSelection<NamedCode, LearningSettings> {

    // Languages without a name are sorted first, the rest by name ignoring case.
    private final Function<LearningSettings, Single<List<NamedCode>>> sortedLanguagesSource =
            (LearningSettings data) -> Flowable.fromIterable(getLanguageNames(data))
                                    .map(code -> {
                                        NamedCode.NamedCodeConcreteBuilder builder = new NamedCode.NamedCodeConcreteBuilder();
                                        builder.setCode(code);
                                        // The code itself is the message key, so the name depends
                                        // on the message lookup.
                                        builder.setName(MessageAccessor.getMessageByKey(code));
                                        return builder.build();
                                    })
                                    .toSortedList((lang1, lang2) -> lang1.name == null ?
                            -1 : lang2.name == null ? 1 :
                            lang1.name.compareToIgnoreCase(lang2.name));

    public LanguagesLoader(Moshi settings, KeyedCrypto util, @ForApplication Context context) {
        // No API registry is passed, since this loader builds its list from the given settings and
        // makes no service call.
        super(null, settings, util, context);
        bindActions();
    }

    @Override
    public Single<Result2<List<NamedCode>>> loadData3(LearningSettings data) {
        return load(data, MessageAccessor.getMessage(PromptId.STATUS_LOADING_LANGUAGES));
    }

    private void bindActions() {
        // The sorted list is wrapped as Result2.success, so this path produces no loading or error
        // statuses of its own.
        addDisposable(loadRequests()
                .flatMapSingle(data -> Single.just(data).flatMap(sortedLanguagesSource)
                        .doOnSuccess(l -> Timber.d("loadLanguages: Loaded %s", l))
                        .map(l -> Result2.success(l))
                        .map(l -> Pair.of(data, l))
                )
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(dataObserver())
        );
    }

    /**
     * Must return a non-null collection, because Flowable.fromIterable rejects a null iterable.
     */
    protected abstract Collection<String> getLanguageNames(LearningSettings data);

}
