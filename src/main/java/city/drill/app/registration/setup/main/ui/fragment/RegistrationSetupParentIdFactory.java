/*
 * Supplies the parent id string for the retained state graph by asking
 * RegistrationSetupStateModule.provideParentId. The value can be read through an instance made by
 * create and read with get(), or directly through the static provideParentId.
 */
package city.drill.app.registration.setup.main.ui.fragment;

//--------------------------------------------------------------------------------------------------

public final class RegistrationSetupParentIdFactory implements g.c.c<String>
    {
    //----------------------------------------------------------------------------------------------

    private final RegistrationSetupStateModule module;

    /**
     * Keeps the module so that every get() asks it again.
     */
    public RegistrationSetupParentIdFactory(RegistrationSetupStateModule module)
        {
        // Stored as given; get() dereferences it, so a null module fails there.
        this.module = module;
        }

    //----------------------------------------------------------------------------------------------

    public static RegistrationSetupParentIdFactory create(RegistrationSetupStateModule module)
        {
        // Static shortcut to the constructor.
        return new RegistrationSetupParentIdFactory(module);
        }

    //----------------------------------------------------------------------------------------------

    public static String provideParentId(RegistrationSetupStateModule instance)
        {
        // The module's value is passed to g.c.e_2.c together with the message about null returns,
        // and that call's result is returned.
        return g.c.e_2.c(instance.provideParentId(), "Cannot return null from a non-@Nullable @Provides method");
        }

    //----------------------------------------------------------------------------------------------

    @Override
    public String get()
        {
        // Delegates to the static method; with the current module this yields the name of
        // AppPart.WORDS.
        return provideParentId(this.module);
        }

    //----------------------------------------------------------------------------------------------
    }
