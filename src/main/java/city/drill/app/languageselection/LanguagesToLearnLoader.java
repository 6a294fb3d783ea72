/*
 * Languages loader, scoped to the retained fragment, that lists the codes in the settings'
 * languagesToLearn field.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.data.api.model.LearningSettings;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.ListUtils;

import com.squareup.moshi.Moshi;

import java.util.Collection;

@RetainedFragmentScope
public class LanguagesToLearnLoader
        extends LanguagesLoader {

    public LanguagesToLearnLoader(Moshi settings, KeyedCrypto util, @ForApplication Context context) {
        super(settings, util, context);
    }

    @Override
    protected Collection<String> getLanguageNames(LearningSettings data) {
        // The field passes through ListUtils.orEmpty before LanguagesLoader builds and sorts the
        // named codes.
        return ListUtils.orEmpty(data.languagesToLearn);
    }

}
