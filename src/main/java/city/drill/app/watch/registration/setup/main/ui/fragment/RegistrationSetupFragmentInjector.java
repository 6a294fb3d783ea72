/*
 * Assigns the fragment's package-visible component field, which getViewModel later returns.
 */
package city.drill.app.watch.registration.setup.main.ui.fragment;

import city.drill.app.watch.media.di.MediaPresenter;

public final class RegistrationSetupFragmentInjector {
    public static void setComponent(RegistrationSetupFragment fragment, MediaPresenter component) {
        fragment.component = component;
    }
}
