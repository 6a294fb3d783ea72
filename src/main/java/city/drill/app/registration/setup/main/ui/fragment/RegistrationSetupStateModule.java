/*
 * Provides the fixed values of the registration setup state graph. Both methods are derived from
 * AppPart.WORDS: one returns the part itself, the other its name under the ParentId qualifier. The
 * constructor takes the state fragment but stores nothing.
 */
package city.drill.app.registration.setup.main.ui.fragment;

import city.drill.app.part.AppPart;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;

//--------------------------------------------------------------------------------------------------

public class RegistrationSetupStateModule
    {
    //----------------------------------------------------------------------------------------------

    RegistrationSetupStateModule(RegistrationSetupStateFragment fragment)
        {
        }

    //----------------------------------------------------------------------------------------------

    @RetainedFragmentScope
    AppPart provideLanguage()
        {
        // Read by RegistrationSetupLanguageFactory; a different part here changes the language the
        // state graph hands out.
        return AppPart.WORDS;
        }

    //----------------------------------------------------------------------------------------------

    @ParentId
    @RetainedFragmentScope
    String provideParentId()
        {
        // Read by RegistrationSetupParentIdFactory; the id is exactly the string returned by
        // AppPart.WORDS.getName().
        return AppPart.WORDS.getName();
        }

    //----------------------------------------------------------------------------------------------
    }
