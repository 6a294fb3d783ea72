package city.drill.app.registration.setup.main.ui.fragment;

import city.drill.app.report.item.ReportItem;

//--------------------------------------------------------------------------------------------------

public final class RegistrationSetupStateFragmentInjector
    {
    //----------------------------------------------------------------------------------------------

    public static void injectStateComponent(RegistrationSetupStateFragment target, ReportItem setupComponent)
        {
        // Sets the package-visible field; it is read and released in onDestroy.
        target.registrationSetupComponent = setupComponent;
        }

    //----------------------------------------------------------------------------------------------
    }
