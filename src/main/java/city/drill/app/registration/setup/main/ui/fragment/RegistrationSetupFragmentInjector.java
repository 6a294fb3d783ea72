/*
 * Writes a ReportItem into RegistrationSetupFragment's package-visible field, from where
 * getViewModel returns it.
 */
package city.drill.app.registration.setup.main.ui.fragment;

import city.drill.app.report.item.ReportItem;

//--------------------------------------------------------------------------------------------------

public final class RegistrationSetupFragmentInjector
    {
    //----------------------------------------------------------------------------------------------

    public static void injectComponent(RegistrationSetupFragment target, ReportItem setupComponent)
        {
        // Plain field write; it has to sit in the same package because the field has no access
        // modifier.
        target.setupComponent = setupComponent;
        }

    //----------------------------------------------------------------------------------------------
    }
