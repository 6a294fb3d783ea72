/*
 * Supplies two constants for the retained scope: AppPart.WATCH, and the string "Watch" under the
 * ParentId qualifier. The fragment passed to the constructor is not stored.
 */
package city.drill.app.watch.registration.setup.main.ui.fragment;

import city.drill.app.part.AppPart;
import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.di.qualifiers.RetainedFragmentScope;

public class RetainedStateModule {
    RetainedStateModule(RegistrationSetupStateFragment fragment) {
    }

    @RetainedFragmentScope
    AppPart provideWatchType() {
        return AppPart.WATCH;
    }

    @ParentId
    @RetainedFragmentScope
    String provideParentId() {
        return "Watch";
    }
}
