/*
 * Binds the shell app part, and the part's name qualified as the parent id, for the lifetime of
 * the retained component. The constructor takes the fragment but keeps nothing.
 */
package city.drill.app.shell.registration.setup.main.ui.fragment;

import city.drill.app.part.AppPart;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;

public class RegistrationSetupStateFragmentModule {
    RegistrationSetupStateFragmentModule(RegistrationSetupStateFragment fragment) {
    }

    @ParentId
    @RetainedFragmentScope
    String provideParentId() {
        return AppPart.SHELL.getName();
    }

    @RetainedFragmentScope
    AppPart provideFlavor() {
        return AppPart.SHELL;
    }
}
