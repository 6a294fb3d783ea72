/*
 * Common base for the language view models. It is an API-backed view model whose request data has
 * the holder type and whose result is a list of named-code languages. It is scoped to the retained
 * fragment.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import java.util.List;

@RetainedFragmentScope
public abstract class RetainedLanguageSelection<LANGUAGE_DATA extends NamedCode, LANGUAGE_DATA_HOLDER> extends ApiBackedViewModel<LANGUAGE_DATA_HOLDER, List<LANGUAGE_DATA>> {

    /**
     * All four dependencies go unchanged to ApiBackedViewModel, and LanguagesLoader passes null as
     * the registry.
     */
    public RetainedLanguageSelection(ApiRegistry languageStore, Moshi settings, KeyedCrypto util, @ForApplication Context context) {
        super(languageStore, settings, util, context);
    }

}
