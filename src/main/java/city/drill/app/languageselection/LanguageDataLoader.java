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

import f.g.a.b0;
import f.g.a.y;

import j.c.b;
import j.c.d0;
import j.c.i_2;
import j.c.n_2;

import java.util.List;

import q.a.c;

/**
 * Loads language settings from the network and from a disk cache, and reports their merged status.
 */
public class LanguageDataLoader extends RetainedLanguageSelection<LearningSettings, Object> {

    public LanguageDataLoader(ApiRegistry languageStore, y settings, KeyedCrypto util, @ForApplication Context context) {
        super(languageStore, settings, util, context);
        bindActions();
    }

    private n_2<List<LearningSettings>> wrapLanguages(List<LearningSettings> list) {
        // Turns an empty list into an empty source, so nothing later in the chain runs for it.
        return RxUtils.toSingleOrEmpty(list);
    }

    private n_2<List<LearningSettings>> loadLanguagesFromDisk() {
        // The read runs on the j.c.t0.a.b scheduler.
        return ObjectDiskStorage.<List<LearningSettings>>read(StoragePaths.languagesFile(getContext()),
                b0.j(List.class, LearningSettings.class),
                getSchedulers(), getErrorHandler())
                .a0(j.c.t0.a.b())
                .x(l -> c.a("getLanguageDataFromDisk"))
                .v(errorObserverAction())
                .B(l -> wrapLanguages(l))
                .R()
                ;
    }

    // Text resources are stored in separate files, so they are stripped from the stored language list.
    private b saveLanguagesToDisk(List<LearningSettings> list) {
        // Only languages that have text resources are written out and copied. The T1 collection is
        // built from those copies, so languages without text resources are left out of the saved
        // list.
        return i_2.L0(list)
                .m0(l -> c.a("saveLanguagesDataToDisk: Saving languages text resources to disk"))
                .t0(lang -> lang.textResources != null)
                .H0(lang -> {
                    b saveTextResources = ObjectDiskStorage
                            .write(lang.textResources, StoragePaths.textResourcesFile(lang.code, getContext()), LessonContent.class, getSchedulers(), getErrorHandler());
                    LearningSettings.LearningSettingsBuilder builder = new LearningSettings.LearningSettingsBuilder(lang);
                    builder.setTextResources(null);
                    // Each copy is emitted only after its own text resource file has finished
                    // writing.
                    return saveTextResources.S(builder.build());
                })
                .T1()
                .d0(j.c.t0.a.b())
                .B(l -> c.a("loadLanguageData: Saving languages to disk"))
                .G(l -> ObjectDiskStorage.write(l, StoragePaths.languagesFile(getContext()), b0.j(List.class, LearningSettings.class),
                        getSchedulers(), getErrorHandler()));
    }

    private void bindActions() {
        addDisposable(loadRequests()
                .d1()
                .H0(data -> n_2.j(
                        createService(ApiService.class).getLanguagesData()
                                .h(mapApiResult(getContext().getString(Strings.operation_get_languages_data), ResultMappers.standard()))
                                .H(r -> r.isOk() ? wrapLanguages(r.getData())
                                        .B(languages -> saveLanguagesToDisk(languages).h(n_2.J(r)))
                                        : n_2.J(r)
                                ),

                        loadLanguagesFromDisk()
                                .K(languages -> ResultUtils.localResult(languages))

                ).I(ResultUtils.mergeStatusesObservable())
                        .u0(Result2.ofStatus(DataStatus.UNKNOWN))
                        .N(r -> Pair.of(data, r))
                )
                .y1(dataObserver())
        );
    }

    @Override
    public d0<Result2<List<LearningSettings>>> loadData3(Object data) {
        return load(data, MessageAccessor.getMessage(PromptId.STATUS_LOADING_LANGUAGES));
    }

    public void reloadLanguages() {
        // A new Object is used for each call, so every reload is a separate request.
        loadData2(new Object(), MessageAccessor.getMessage(PromptId.STATUS_LOADING_LANGUAGES));
    }

}
