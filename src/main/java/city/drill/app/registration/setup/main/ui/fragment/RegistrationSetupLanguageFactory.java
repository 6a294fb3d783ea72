/*
 * Supplies the AppPart for the retained state graph by asking
 * RegistrationSetupStateModule.provideLanguage. The value can be read through an instance made by
 * create and read with get(), or directly through the static provideLanguage.
 */
package city.drill.app.registration.setup.main.ui.fragment;

import city.drill.app.part.AppPart;

//--------------------------------------------------------------------------------------------------

public final class RegistrationSetupLanguageFactory implements g.c.c<AppPart>
    {
    //----------------------------------------------------------------------------------------------

    private final RegistrationSetupStateModule module;

    /**
     * Keeps the module so that every get() asks it again.
     */
    public RegistrationSetupLanguageFactory(RegistrationSetupStateModule module)
        {
        // Stored as given; get() dereferences it, so a null module fails there.
        this.module = module;
        }

    //----------------------------------------------------------------------------------------------

    public static RegistrationSetupLanguageFactory create(RegistrationSetupStateModule module)
        {
        // Static shortcut to the constructor.
        return new RegistrationSetupLanguageFactory(module);
        }

    //----------------------------------------------------------------------------------------------

    public static AppPart provideLanguage(RegistrationSetupStateModule instance)
        {
        // The module's value is passed to g.c.e_2.c together with the message about null returns,
        // and that call's result is returned.
        return g.c.e_2.c(instance.provideLanguage(), "Cannot return null from a non-@Nullable @Provides method");
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public AppPart get()
        {
        // Delegates to the static method; with the current module this yields AppPart.WORDS.
        return provideLanguage(this.module);
        }

    //----------------------------------------------------------------------------------------------
    }
