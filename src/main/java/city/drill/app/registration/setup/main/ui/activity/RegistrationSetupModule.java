package city.drill.app.registration.setup.main.ui.activity;

//--------------------------------------------------------------------------------------------------

public class RegistrationSetupModule
    {
    //----------------------------------------------------------------------------------------------

    RegistrationSetupModule(RegistrationSetupActivity activity)
        {
        }

    //----------------------------------------------------------------------------------------------
    }
