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

import f.g.a.y;

import j.c.d0;
import j.c.i_2;
import j.c.n0.o_2;

import java.util.Collection;
import java.util.List;

import q.a.c;

public abstract class LanguagesLoader
        extends RetainedLanguageSelection<NamedCode, LearningSettings> {

    // Languages without a name are sorted first, the rest by name ignoring case.
    private final o_2<LearningSettings, d0<List<NamedCode>>> sortedLanguagesSource =
            (LearningSettings data) -> i_2.L0(getLanguageNames(data))
                                    .T0(code -> {
                                        NamedCode.NamedCodeConcreteBuilder builder = new NamedCode.NamedCodeConcreteBuilder();
                                        builder.setCode(code);
                                        // The display name is looked up by using the language code
                                        // itself as the message key.
                                        builder.setName(MessageAccessor.getMessageByKey(code));
                                        return builder.build();
                                    })
                                    .V1((lang1, lang2) -> lang1.name == null ?
                            -1 : lang2.name == null ? 1 :
                            lang1.name.compareToIgnoreCase(lang2.name));

    public LanguagesLoader(y settings, KeyedCrypto util, @ForApplication Context context) {
        // No ApiRegistry is passed, so this loader builds its list only from the codes in the
        // given settings.
        super(null, settings, util, context);
        // Binding happens in the constructor so that load requests are handled from the moment the
        // loader exists.
        bindActions();
    }

    @Override
    public d0<Result2<List<NamedCode>>> loadData3(LearningSettings data) {
        return load(data, MessageAccessor.getMessage(PromptId.STATUS_LOADING_LANGUAGES));
    }

    private void bindActions() {
        addDisposable(loadRequests()
                .H0(data -> d0.M(data).F(sortedLanguagesSource)
                        .B(l -> c.a("loadLanguages: Loaded %s", l))
                        .N(l -> Result2.success(l))
                        .N(l -> Pair.of(data, l))
                )
                        .b1(j.c.j0.c.a.c())
                        .y1(dataObserver())
        );
    }

    /**
     * Returns the language codes to list for the given settings.
     */
    protected abstract Collection<String> getLanguageNames(LearningSettings data);

}
