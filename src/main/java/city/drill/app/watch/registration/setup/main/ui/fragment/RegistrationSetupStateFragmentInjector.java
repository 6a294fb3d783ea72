package city.drill.app.watch.registration.setup.main.ui.fragment;

import city.drill.app.watch.media.di.MediaPresenter;

public final class RegistrationSetupStateFragmentInjector {
    public static void setComponent(RegistrationSetupStateFragment fragment, MediaPresenter component) {
        // Assigned during subcomponent injection; onDestroy relies on it being set.
        fragment.component = component;
    }
}
