/*
 * Retained-fragment-scoped language-to-learn setup that fixes its loader to
 * LanguagesToLearnLoader, so its items come from languagesToLearn.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;

@RetainedFragmentScope
public class RetainedLanguageToLearnSetup extends LanguageToLearnSetup {

    public RetainedLanguageToLearnSetup(@ParentId String branch, LanguagesToLearnLoader languagesToLearnLoader, @ForApplication Context context) {
        super(branch, languagesToLearnLoader, context);
    }
}
